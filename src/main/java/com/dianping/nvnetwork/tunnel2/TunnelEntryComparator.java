/*
 * Comparator for TunnelHub.TunnelEntry values that takes its ordering from the static
 * TunnelHub.compareEntries, so lists of entries can be sorted with standard sorting APIs through
 * the shared INSTANCE.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public final class TunnelEntryComparator implements Comparator {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final Comparator INSTANCE = new TunnelEntryComparator();

	@Override public int compare(Object obj, Object obj2){
		Object[] objArr = {obj, obj2};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		// A patched result comes back boxed and is unboxed to an int, and any argument that is not
		// a TunnelEntry fails at the cast.
		return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9baa78064e37fbef2b6fdf00b13597d5", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9baa78064e37fbef2b6fdf00b13597d5")).intValue() : TunnelHub.compareEntries((TunnelHub.TunnelEntry) obj, (TunnelHub.TunnelEntry) obj2);
	}
}
