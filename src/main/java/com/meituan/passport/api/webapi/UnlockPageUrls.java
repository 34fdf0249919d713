/*
 * Builds two fixed web page addresses, one for the unlock success page and one for the bind-phone
 * page. Each getter asks PluginManager for the current environment code. For code 3 it swaps the
 * host in the literal and downgrades the scheme to http; for any other code it returns the https
 * literal unchanged.
 */
package com.meituan.passport.api.webapi;

import com.meituan.passport.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnlockPageUrls {
    /**
     * When PatchProxy.isSupport accepts this field, each getter returns the dispatched value and
     * skips building the URL.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUnlockSuccessUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "06c384bde499215a5ab851e7a24e88be", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "06c384bde499215a5ab851e7a24e88be");
        }
        return (PluginManager.getInstance().getEnvironmentPlugin().getEnvironment() == 3 ? "https://passport.vendor.example/useraccount/new/unlock/success".replace("passport.vendor.example", "passport.fe.test.corp.example").replace("https://", "http://") : "https://passport.vendor.example/useraccount/new/unlock/success");
    }

    public static String getBindPhoneUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c577b08dc49886e34600e2c50d6e26a0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c577b08dc49886e34600e2c50d6e26a0");
        }
        return (PluginManager.getInstance().getEnvironmentPlugin().getEnvironment() == 3 ? "https://account.vendor.example/user/bind-phone".replace("account.vendor.example", "account.fe.test.corp.example").replace("https://", "http://") : "https://account.vendor.example/user/bind-phone");
    }
}
