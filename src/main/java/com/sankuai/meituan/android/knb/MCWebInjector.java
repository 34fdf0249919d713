/*
 * Connects a WebView to the MC bridge and forwards host lifecycle events to it.
 * injectOnViewCreated must run first: it creates the MCWebInterface and exposes it to page
 * scripts. Until that object and its methodManager exist, the page-start and activity-result hooks
 * do nothing. injectOnPageStart passes the page's basic URL to the call metric monitor, and
 * injectOnActivityResult hands results to the method manager. injectOnRequestPermissionsResult
 * goes to MCPermissionManager.instance() and does not need the interface.
 */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meituan.doraemon.api.permission.MCPermissionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.UriKit;

/**
 * Entry point for hooking the MC web bridge into a WebView's lifecycle.
 */
public final class MCWebInjector {


    /**
     * Shared by every PatchProxy check in this class. When isSupport reports a redirect,
     * accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until injectOnViewCreated succeeds. Each later call replaces it, so only the most
     * recently injected WebView's interface receives lifecycle events.
     */
    private MCWebInterface mMCWebInterface;

    public static MCWebInjector newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "617de3e5406560aa01e83188610547be", 4611686018427387904L)) {
            return (MCWebInjector) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "617de3e5406560aa01e83188610547be");
        }
        return new MCWebInjector();
    }

    public void injectOnViewCreated(FragmentActivity fragmentActivity, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, webView}, this, changeQuickRedirect, false, "7e6a3ea4dd97fa909db438206fe3b3f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, webView}, this, changeQuickRedirect, false, "7e6a3ea4dd97fa909db438206fe3b3f1");
        } else if (fragmentActivity == null || webView == null) {
        } else {
            this.mMCWebInterface = new MCWebInterface(fragmentActivity, webView);
            // Page scripts call the bridge through a global object with this name, so renaming it
            // breaks every page that uses the bridge.
            webView.addJavascriptInterface(this.mMCWebInterface, "MCWebInterface");
        }
    }

    public void injectOnPageStart(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "f74bdc9e8b2954dc724d1f3f374006ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "f74bdc9e8b2954dc724d1f3f374006ca");
            return;
        }
        // Before injection, or for a null or empty URL, the update is skipped without notice.
        if (this.mMCWebInterface != null && this.mMCWebInterface.methodManager != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // The monitor gets UriKit's basic URL string rather than the raw url, so API-call
            // metrics recorded after this are tagged with the current page.
            String basicURLString = UriKit.basicURLString(uri);
            this.mMCWebInterface.methodManager.getAPICallMetricMonitor().setCurrentUrl(basicURLString);
        }
    }

    public void injectOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Object[] args = {activity, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, false, "474688ada39013b28a50eb095a791fed", 4611686018427387904L)) {
            if (activity == null) {
                return;
            }
            // Results that arrive before injection, or when the constructor left methodManager
            // null, are dropped.
            if (this.mMCWebInterface != null && this.mMCWebInterface.methodManager != null) {
                this.mMCWebInterface.methodManager.onActivityResult(activity, requestCode, resultCode, data);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "474688ada39013b28a50eb095a791fed");
    }

    public void injectOnRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{activity, Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "595692ed611d794c449a623a878aa78c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "595692ed611d794c449a623a878aa78c");
        } else if (activity == null) {
        } else {
            // This is the only hook that does not depend on injectOnViewCreated, because the
            // permission manager comes from MCPermissionManager.instance() rather than from the
            // interface.
            MCPermissionManager.instance().onRequestSystemPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

}
