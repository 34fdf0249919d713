/*
 * FileFilter whose accept decision comes from the static TunnelHub.acceptFile, so it can be used
 * with File.listFiles(FileFilter) to choose which directory entries are kept.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileFilter;

public final class TunnelFileFilter implements FileFilter {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final FileFilter INSTANCE = new TunnelFileFilter();

	@Override public boolean accept(final File file){
		Object[] objArr = {file};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		// A patched answer is unboxed from a Boolean, while the normal path returns acceptFile's
		// result directly.
		return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9e3300632edea2e274f7e5cbc9edf9f", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9e3300632edea2e274f7e5cbc9edf9f")).booleanValue() : TunnelHub.acceptFile(file);
	}
}
