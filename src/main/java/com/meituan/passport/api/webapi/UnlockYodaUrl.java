/*
 * Returns the unlock verification page address, with the host and scheme picked from the
 * environment code reported by PluginManager.
 */
package com.meituan.passport.api.webapi;

import com.meituan.passport.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnlockYodaUrl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "91592e592e04278872ce7746c53bc072", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "91592e592e04278872ce7746c53bc072");
        }
        String str = "https://passport.vendor.example/useraccount/new/unlock/yoda";
        int environment = PluginManager.getInstance().getEnvironmentPlugin().getEnvironment();
        // Codes 2 and 3 each get their own replacement host plus http; every other code keeps the
        // https literal.
        if (environment != 2) {
            return environment != 3 ? str : str.replace("passport.vendor.example", "passport.fe.test.corp.example").replace("https://", "http://");
        }
        return str.replace("passport.vendor.example", "passport.fe.st.vendor.example").replace("https://", "http://");
    }
}
