/*
 * Stateless Action1 that passes each Throwable to the static TunnelHub.onFailure, so one shared
 * INSTANCE serves every caller without holding a hub.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FailAction implements Action1{

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Holds no fields, so this instance behaves exactly like any new FailAction.
	 */
	public static final Action1 INSTANCE = new FailAction();

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55aa108c6fc58525b0243f98078cbdbd", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55aa108c6fc58525b0243f98078cbdbd");
		} else {
			TunnelHub.onFailure((Throwable) obj);
		}
	}
}
