/*
 * Binds one navigation bar item to a click listener. A click calls
 * WebViewFragmentWithJsBridge.dispatchTextItemClick with the fragment, that item and the clicked
 * view. Both fragment and item are fixed when the listener is made.
 */
package com.meituan.android.paycommon.lib.WebView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ItemActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WebViewFragmentWithJsBridge fragment;
    /**
     * The item whose configuration is handed to the fragment on every click, so each listener
     * instance serves exactly one item.
     */
    private final NavigationBarConfig.NavigationBarItem item;

    public ItemActionClickListener(WebViewFragmentWithJsBridge fragment, NavigationBarConfig.NavigationBarItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    /**
     * Factory for the listener. A PatchProxy patch, when present, supplies the listener; otherwise
     * one bound to this fragment and item is returned.
     */
    public static View.OnClickListener create(WebViewFragmentWithJsBridge fragment, NavigationBarConfig.NavigationBarItem item) {
        Object[] objArr = {fragment, item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "14574872ce27386f15b58e5d04869548", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "14574872ce27386f15b58e5d04869548");
        }
        return new ItemActionClickListener(fragment, item);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49a083c47dc8776baa62593631ce1825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49a083c47dc8776baa62593631ce1825");
        } else {
            // The item goes along with the view, so one dispatch method can serve many buttons.
            WebViewFragmentWithJsBridge.dispatchTextItemClick(this.fragment, this.item, v);
        }
    }
}
