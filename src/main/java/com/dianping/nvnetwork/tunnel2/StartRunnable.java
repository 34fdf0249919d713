/*
 * Runnable that holds one TunnelSession and passes it to the static TunnelHub.startSession when
 * run, so starting the session can be queued on a thread or executor.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StartRunnable implements Runnable{

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set at construction, so every run() starts this same session.
	 */
	private final TunnelSession session;

	public StartRunnable(final TunnelSession session){
		this.session = session;
	}

	@Override public void run(){
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "944cbe412b8205eca668cddf6f83b005", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "944cbe412b8205eca668cddf6f83b005");
		} else {
			TunnelHub.startSession(session);
		}
	}
}
