/*
 * Stateless Action1 that passes each Throwable it receives to the static TunnelHub.handleError,
 * and it can serve as an Rx error callback through the shared INSTANCE.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class HandleErrorAction implements Action1 {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final Action1 INSTANCE = new HandleErrorAction();

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2d7457b5c57bae871a0478cb1088029", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2d7457b5c57bae871a0478cb1088029");
		} else {
			// A non-Throwable argument throws ClassCastException here, before handleError is
			// reached.
			TunnelHub.handleError((Throwable) obj);
		}
	}
}
