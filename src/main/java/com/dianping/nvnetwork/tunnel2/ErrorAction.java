/*
 * Routes a Throwable delivered through an RxJava Action1 to the onError method of the one
 * TunnelHub bound at construction, in the way an Rx error callback would.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorAction implements Action1{

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelHub hub;

	public ErrorAction(final TunnelHub hub){
		this.hub = hub;
	}

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8af495a558046b58b8bd86e933a7a2ed", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8af495a558046b58b8bd86e933a7a2ed");
		} else {
			// A non-Throwable argument fails here with ClassCastException, and a null passes the
			// cast unchanged.
			hub.onError((Throwable) obj);
		}
	}
}
