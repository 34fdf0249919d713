/*
 * Stateless Action1 that forwards its Void argument, only ever null, to the static
 * TunnelHub.onVoidResult, and the shared INSTANCE serves all callers.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class VoidResultAction implements Action1 {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Holds no state, so one instance can be reused for every subscription.
	 */
	public static final Action1 INSTANCE = new VoidResultAction();

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0ce3c81eaccd7a07d9946568b3cb403", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0ce3c81eaccd7a07d9946568b3cb403");
		} else {
			TunnelHub.onVoidResult((Void) obj);
		}
	}
}
