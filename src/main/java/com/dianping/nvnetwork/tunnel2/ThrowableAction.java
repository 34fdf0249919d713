/*
 * Stateless Action1 that passes each Throwable to the static TunnelHub.onThrowable, and since it
 * captures no hub the single INSTANCE serves all callers.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableAction implements Action1 {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final Action1 INSTANCE = new ThrowableAction();

	@Override public void call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fd2246c25f82d3f663eee250d2c9355", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fd2246c25f82d3f663eee250d2c9355");
		} else {
			// A non-Throwable argument throws ClassCastException before onThrowable is called, and
			// when a patch is present this line is skipped.
			TunnelHub.onThrowable((Throwable) obj);
		}
	}
}
