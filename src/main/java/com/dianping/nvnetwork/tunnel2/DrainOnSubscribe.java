/*
 * Observable.OnSubscribe that, on each subscription, hands TunnelHub.drainPending the LinkedList
 * captured at construction together with the new subscriber. The drain therefore runs when the
 * Observable is subscribed, not when it is built.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;

public final class DrainOnSubscribe implements Observable.OnSubscribe {

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelHub hub;
	/**
	 * The same list instance is handed over on every subscription, so repeated subscribers all
	 * work on one shared list.
	 */
	private final LinkedList pending;

	public DrainOnSubscribe(final TunnelHub hub, final LinkedList pending) {
		this.hub = hub;
		this.pending = pending;
	}

	@Override public void call(final Object obj) {
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7eb0e1d825216d167a65d5670b28a90", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7eb0e1d825216d167a65d5670b28a90");
		} else {
			hub.drainPending(pending, (Subscriber) obj);
		}
	}
}
