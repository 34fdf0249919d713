/*
 * Wraps TunnelConnection.connect() as a Runnable, so a connection attempt can be handed to a
 * thread or executor and run later on that owner.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConnectTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelConnection owner;

	public ConnectTask(final TunnelConnection owner) {
		this.owner = owner;
	}

	@Override public void run() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		// When a PatchProxy patch is present, the patched code runs instead of connect().
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "834f2c65b533d3440b1aa67be3f907d5", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "834f2c65b533d3440b1aa67be3f907d5");
		} else {
			owner.connect();
		}
	}
}
