/*
 * Action1 bound to one TunnelHub that forwards each Long it receives to that hub's onId, so an Rx
 * stream of ids can feed the hub directly.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class IdAction implements Action1{

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelHub hub;

	public IdAction(final TunnelHub hub){
		this.hub = hub;
	}

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "584cc53b6672a91a7b6f82bac62f09f9", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "584cc53b6672a91a7b6f82bac62f09f9");
		} else {
			// A value that is not a Long fails at this cast with ClassCastException.
			hub.onId((Long) obj);
		}
	}
}
