/*
 * Action1 bound to one TunnelHub that passes the Void value it receives, which can only be null,
 * to that hub's onVoidComplete.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class VoidCompleteAction implements Action1{

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelHub hub;

	public VoidCompleteAction(final TunnelHub hub){
		this.hub = hub;
	}

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc8eac5f97122f7ffd21a2ed490771a5", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc8eac5f97122f7ffd21a2ed490771a5");
		} else {
			// A non-Void argument throws ClassCastException here.
			hub.onVoidComplete((Void) obj);
		}
	}
}
