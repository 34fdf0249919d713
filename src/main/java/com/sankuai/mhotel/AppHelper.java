/*
 * Gives callers the running Application and two ways into the in-app web view: starting it at once
 * for a URL, or building the Intent so the caller can launch it. Each method first asks PatchProxy
 * whether the redirect held in changeQuickRedirect takes over the call, and runs its own body only
 * when it does not.
 */
package com.sankuai.mhotel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;

public final class AppHelper {
    /**
     * Shared by every instance; while it is null or declines a method's key, each method runs its
     * normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppHelper() {
    }

    public Application getApplication() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // accessDispatch returns Object, so a redirected result that is not an Application throws
        // ClassCastException at this cast.
        return PatchProxy.isSupport(args, this, redirect, false, "cf317f11a2a8724264cbe7199e0de49c", 4611686018427387904L) ?
                (Application) PatchProxy.accessDispatch(args, this, redirect, false, "cf317f11a2a8724264cbe7199e0de49c") : MHotelApplication.getInstance();
    }

    public void openWebPage(Context context, String url) {
        Object[] args = new Object[]{context, url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2b1b0218a73dafc46048b82b2d69f878", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2b1b0218a73dafc46048b82b2d69f878");
        } else {
            // Starts the page immediately; createWebPageIntent builds the same target as an Intent
            // when the caller must start it itself.
            WebViewActivity.start(context, url);
        }
    }

    public Intent createWebPageIntent(Context context, String url) {
        Object[] args = new Object[]{context, url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "5b4d3c2892b6a1e154f6597ea39c0027", 4611686018427387904L) ?
                (Intent) PatchProxy.accessDispatch(args, this, redirect, false, "5b4d3c2892b6a1e154f6597ea39c0027") : WebViewActivity.createIntent(context, url);
    }
}
