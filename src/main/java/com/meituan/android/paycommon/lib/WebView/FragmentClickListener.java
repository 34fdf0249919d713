/*
 * Turns a click on the view it is attached to into a call to
 * WebViewFragmentWithJsBridge.dispatchCloseClick. The call passes the fragment bound at
 * construction and the clicked view.
 */
package com.meituan.android.paycommon.lib.WebView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WebViewFragmentWithJsBridge fragment;

    public FragmentClickListener(WebViewFragmentWithJsBridge fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the listener from a PatchProxy patch when one is installed for this method.
     * Otherwise it returns a new listener tied to the given fragment.
     */
    public static View.OnClickListener create(WebViewFragmentWithJsBridge fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b691235088de49177231188edac96d0c", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b691235088de49177231188edac96d0c");
        }
        return new FragmentClickListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de41bfc6c1d190121cc81409af7614c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de41bfc6c1d190121cc81409af7614c9");
        } else {
            // The clicked view is passed through, so the fragment's handler can tell which view
            // fired.
            WebViewFragmentWithJsBridge.dispatchCloseClick(this.fragment, v);
        }
    }
}
