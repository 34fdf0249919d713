/*
 * Stateless Action1 that hands each Throwable to the static TunnelHub.onShutdownError, and because
 * it keeps no per-hub state the shared INSTANCE can be reused for any subscription.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ShutdownErrorAction implements Action1 {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final Action1 INSTANCE = new ShutdownErrorAction();

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		// When a PatchProxy patch is present, it runs instead of onShutdownError.
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a454194601765cc1c715e57a8ae7d768", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a454194601765cc1c715e57a8ae7d768");
		} else {
			TunnelHub.onShutdownError((Throwable) obj);
		}
	}
}
