/*
 * Observable.OnSubscribe that hands each new Subscriber to the bound TunnelHub's onSubscribe. The
 * hub's work therefore runs once per subscription, when the Observable is subscribed rather than
 * when it is created.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;

public final class SubscribeAction implements Observable.OnSubscribe{

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelHub hub;

	public SubscribeAction(final TunnelHub hub){
		this.hub = hub;
	}

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49cbb4ed5a5cb360e6156f01efb4209b", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49cbb4ed5a5cb360e6156f01efb4209b");
		} else {
			// The raw Subscriber cast checks only the class, not its generic type.
			hub.onSubscribe((Subscriber) obj);
		}
	}
}
