/*
 * Forwards errors that MSCLinearLayoutManager reports through its ScrollErrorCallback to the
 * static MSCCustomScrollView.reportException, together with the view this listener was created
 * for.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomScrollErrorListener implements MSCLinearLayoutManager.ScrollErrorCallback {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Final and set once, so every error this listener receives is reported against the same view.
	 */
	private final MSCCustomScrollView scrollView;

	public CustomScrollErrorListener(MSCCustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public static MSCLinearLayoutManager.ScrollErrorCallback create(MSCCustomScrollView scrollView) {
        Object[] objArr = {scrollView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8251a5fa587f5c69afe411469f1f84c7",
                4611686018427387904L)) {
            return (MSCLinearLayoutManager.ScrollErrorCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "8251a5fa587f5c69afe411469f1f84c7");
        }
		return new CustomScrollErrorListener(scrollView);
	}

	@Override
	public void onError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy finds a patch for onError, the patch handles the error and the report
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "348bc9d11299da68dadc4d5e364ed96e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "348bc9d11299da68dadc4d5e364ed96e");
            return;
        }
		// The throwable is not rethrown, so onError returns normally unless reportException itself
		// throws.
		MSCCustomScrollView.reportException(scrollView, throwable);
	}
}
