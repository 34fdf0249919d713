/*
 * Action1 bound to one TunnelHub that casts each received object to TunnelMessage and hands it to
 * that hub's onMessage, so an Rx stream of messages can feed the hub.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class MessageAction implements Action1{

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelHub hub;

	public MessageAction(final TunnelHub hub){
		this.hub = hub;
	}

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b35c9b9d771a1ff2e288e4b315ddb200", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b35c9b9d771a1ff2e288e4b315ddb200");
		} else {
			// Any other type fails here with ClassCastException.
			hub.onMessage((TunnelMessage) obj);
		}
	}
}
