/*
 * Checks each URI in a set against the route handlers known to RouteInstrumentation. Each
 * unmatched URI is reported through MCLog, with different messages for web and native URIs. For
 * web URIs, the lookup uses the app H5 URL from MCEnviroment rather than the URI itself.
 */
package com.sankuai.meituan.router;

import android.text.TextUtils;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public class UrlRegistrationChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void verifyRegisteredUrls(Set<String> uriSet) {
        Object[] objects = new Object[]{uriSet};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "32d1cda82664638d9feffa5fbe16322c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, quickRedirect, true, "32d1cda82664638d9feffa5fbe16322c");
            return;
        }
        // A null set throws here; an empty set reports nothing.
        for (String uri : uriSet) {
            // Any URI starting with http, including https, takes this branch.
            if (uri.startsWith("http") || uri.startsWith("https")) {
                String appUrl = MCEnviroment.getAppH5Url();
                // A null or empty app URL skips the web check silently.
                if (!TextUtils.isEmpty(appUrl)) {
                    appUrl = appUrl.split("\\?")[0];
                    if (RouteInstrumentation.getHandler(appUrl) == null) {
                        MCLog.report("入口灰度", "H5 URL未注册到页面路由中", uri);
                    }
                }
            } else {
                if (RouteInstrumentation.getHandler(uri) == null) {
                    MCLog.report("入口灰度", "Native URL未注册到页面路由中", uri);
                }
            }
        }
    }
}
