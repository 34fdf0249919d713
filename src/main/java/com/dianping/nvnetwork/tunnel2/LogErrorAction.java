/*
 * Stateless Action1 that hands each Throwable to the static TunnelHub.logError, with one shared
 * INSTANCE that can be used as an Rx error callback.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class LogErrorAction implements Action1 {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Holds no fields, so this single instance can serve every subscription that needs the logging
	 * callback.
	 */
	public static final Action1 INSTANCE = new LogErrorAction();

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ed9c9df16354a37747171b101d1437e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ed9c9df16354a37747171b101d1437e");
		} else {
			TunnelHub.logError((Throwable) obj);
		}
	}
}
