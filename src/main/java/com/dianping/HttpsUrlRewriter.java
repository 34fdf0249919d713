/*
 * Keeps one shared instance that holds an https switch and a whitelist of URLs. rewriteUrl uses
 * them to return a URL unchanged or with "http:" replaced by "https:". Each method first asks
 * PatchProxy whether a patch is installed for it. If one is, the call is handed to the patch and
 * the method's own body is skipped.
 */
package com.dianping;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HttpsUrlRewriter{
public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否开启 https
     */
    private boolean httpsEnabled;

    /**
     * 白名单中的 URL 不做 https 替换
     */
    private List<String> whitelist;

    /**
     * The instance starts with https off and an empty whitelist, so rewriting returns its input
     * until that state changes.
     */
    private HttpsUrlRewriter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21b2a8d1df5bc3b5c9c109d748b7e354", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21b2a8d1df5bc3b5c9c109d748b7e354");
        } else {
            httpsEnabled = false;
            whitelist = new ArrayList<>();
        }
    }

    public static HttpsUrlRewriter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ab2b31b0d34e4f44069646100123059d", 4611686018427387904L)) {
            return (HttpsUrlRewriter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ab2b31b0d34e4f44069646100123059d");
        } else {
            // The holder's static field is created when InstanceHolder is first initialised, which
            // the JVM does lazily and only once.
            return HttpsUrlRewriter.InstanceHolder.getInstance();
        }
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static HttpsUrlRewriter instance = new HttpsUrlRewriter();

        public static HttpsUrlRewriter getInstance() {
            return instance;
        }
    }

    public String rewriteUrl(String originUrl) {
        if (PatchProxy.isSupport(new Object[]{originUrl}, this, changeQuickRedirect, false, "43458afe2012526576169d8a7f79b341", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originUrl}, this, changeQuickRedirect, false, "43458afe2012526576169d8a7f79b341");
        }
        // The check is exact equality on the whole URL. It runs before the https flag, so a listed
        // URL is never upgraded.
        if (whitelist.contains(originUrl)) {
            return originUrl;
        } else if (httpsEnabled) {
            return originUrl.replace("http:", "https:");
        } else {
            return originUrl;
        }
    }

}
