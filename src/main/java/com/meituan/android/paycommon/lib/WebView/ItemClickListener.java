/*
 * Listens for clicks and calls WebViewFragmentWithJsBridge.dispatchTitleClick with the fragment, a
 * whole NavigationBarConfig and the clicked view. Unlike the per-item listeners, it carries the
 * full bar configuration rather than a single item.
 */
package com.meituan.android.paycommon.lib.WebView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WebViewFragmentWithJsBridge fragment;
    /**
     * Holds the whole NavigationBarConfig, not one NavigationBarItem, so the dispatch sees the
     * entire bar setup.
     */
    private final NavigationBarConfig item;

    public ItemClickListener(WebViewFragmentWithJsBridge fragment, NavigationBarConfig item) {
        this.fragment = fragment;
        this.item = item;
    }

    /**
     * Factory for the listener. An installed PatchProxy patch supplies the listener; otherwise a
     * new one holding this fragment and config is returned.
     */
    public static View.OnClickListener create(WebViewFragmentWithJsBridge fragment, NavigationBarConfig item) {
        Object[] objArr = {fragment, item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9250fad89e4b50ea6abc4734438b5591", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9250fad89e4b50ea6abc4734438b5591");
        }
        return new ItemClickListener(fragment, item);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff0e37bfdfeed1c4fdbee97b4d060c8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff0e37bfdfeed1c4fdbee97b4d060c8f");
        } else {
            // The config is passed on unchanged for each click, so the fragment reads the current
            // contents of the same object every time.
            WebViewFragmentWithJsBridge.dispatchTitleClick(this.fragment, this.item, v);
        }
    }
}
