/*
 * Wraps TunnelHub.close() as an RxJava Action0, so closing the hub can be passed wherever Rx
 * expects a no-argument callback.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class CloseAction implements Action0 {

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelHub hub;

	public CloseAction(final TunnelHub hub) {
		this.hub = hub;
	}

	@Override public void call() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		// When PatchProxy reports a patch for this method, the patched code runs instead, and
		// hub.close() runs only when there is none.
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19c9c49af98251d6f25fbc0472202c0d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19c9c49af98251d6f25fbc0472202c0d");
		} else {
			hub.close();
		}
	}
}
