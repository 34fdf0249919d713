/*
 * Comparator over File objects that takes its ordering from the static TunnelHub.compareFiles, so
 * it can be given to Arrays.sort or Collections.sort.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final Comparator INSTANCE = new FileNameComparator();

	@Override public int compare(final Object obj1, final Object obj2){
		Object[] objArr = {obj1, obj2};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		// A patched result arrives boxed as an Integer and is unboxed, while the normal path
		// returns compareFiles' int directly. Non-File arguments fail at the cast.
		return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c8d386c35dc29070a34519f1434432b", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c8d386c35dc29070a34519f1434432b")).intValue() : TunnelHub.compareFiles((File) obj1, (File) obj2);
	}
}
