/*
 * Observable.OnSubscribe that, on each subscription, calls TunnelHub.flushPending with the
 * LinkedList captured at construction and the new subscriber. The flush therefore runs when the
 * Observable is subscribed, not when it is created.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;

public final class FlushOnSubscribe implements Observable.OnSubscribe{

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelHub hub;
	private final LinkedList pending;

	public FlushOnSubscribe(final TunnelHub hub, final LinkedList pending){
		this.hub = hub;
		this.pending = pending;
	}

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f08b9f4630df29c8887170f67f3d3bf", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f08b9f4630df29c8887170f67f3d3bf");
		} else {
			// Every subscriber is given the same list object.
			hub.flushPending(pending, (Subscriber) obj);
		}
	}
}
