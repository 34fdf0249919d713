/*
 * Runnable that calls retry on its TunnelConnection with an index fixed at construction, so the
 * retry can be scheduled and later run with that same index.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DelayedRetryTask implements Runnable {

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelConnection owner;
	/**
	 * Captured once and passed unchanged to owner.retry each time run() executes.
	 */
	private final int index;

	public DelayedRetryTask(final TunnelConnection owner, final int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override public void run() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "736468292a10c31f27e7a1998dc1bd0b", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "736468292a10c31f27e7a1998dc1bd0b");
		} else {
			owner.retry(index);
		}
	}
}
