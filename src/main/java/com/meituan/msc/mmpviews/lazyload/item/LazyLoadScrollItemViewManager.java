/*
 * Registers the lazy-load scroll item under the name MSCLazyLoadScrollViewItem and builds its
 * views. createViewInstance defers to createItemView, which makes a fresh LazyLoadScrollItemView
 * for each request.
 */
package com.meituan.msc.mmpviews.lazyload.item;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LazyLoadScrollItemViewManager extends MPShellDelegateViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public View createViewInstance(@NonNull MSCUIContext context) {
        return createItemView(context);
    }

    @NonNull
    public LazyLoadScrollItemView createItemView(@NonNull MSCUIContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a replacement for this call, its dispatched result is returned and
        // the construction below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "321bc4c91a46d3282f34970079010f9f", 4611686018427387904L)) {
            return (LazyLoadScrollItemView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "321bc4c91a46d3282f34970079010f9f");
        }
        return new LazyLoadScrollItemView(context);
    }

    @NonNull
    @Override
    public String getName() {
        // This is the name the manager reports, so any caller looking it up must use exactly this
        // string.
        return "MSCLazyLoadScrollViewItem";
    }
}
