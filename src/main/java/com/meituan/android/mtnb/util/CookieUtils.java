/*
 * Writes one HttpCookie into the WebView cookie store once for each domain in a fixed list, and
 * reads back the cookie string stored for a URL. setCookie builds a Set-Cookie style header for
 * each domain from the cookie's name, value, path, max-age and secure flag. Both methods first
 * check the shared static redirect field: when it is set and PatchProxy supports the method's id,
 * the arguments go to PatchProxy instead of the local body.
 */
package com.meituan.android.mtnb.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CookieUtils {
    /**
     * When non-null and PatchProxy.isSupport accepts a method's id (10227 or 10228), that method
     * dispatches through PatchProxy and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setCookie(HttpCookie cookie) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{cookie}, null, changeQuickRedirect, true, 10227)) {
            // The list is rebuilt on every call, and each entry gets its own header whose Domain
            // attribute has a leading dot.
            List<String> domainList = Arrays.asList(new String[]{"service-one.example", "service-two.example", "corp-main.example", "corp-info.example", "reviews.example", "reviews-test.example", "alpha-reviews.example"});
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookie != null && cookieManager != null) {
                for (String domain : domainList) {
                    StringBuilder header = new StringBuilder();
                    // For example, name "a", value "b" and domain reviews.example start the header
                    // as "a=b; Domain=.reviews.example".
                    header.append(cookie.getName() + "=" + cookie.getValue()).append("; Domain=." + domain);
                    if (!TextUtils.isEmpty(cookie.getPath())) {
                        header.append("; Path=" + cookie.getPath());
                    }
                    // A max-age of zero or less adds no Expires, so the cookie is kept only for
                    // the session; a max-age of 3600 gives now plus 3,600,000 ms, written with
                    // Date.toString.
                    if (cookie.getMaxAge() > 0L) {
                        header.append("; Expires=" + new Date(System.currentTimeMillis() + (cookie.getMaxAge() * 1000L)).toString());
                    }
                    if (cookie.getSecure()) {
                        header.append("; Secure");
                    }
                    // Only a cookie named exactly "token" is marked HttpOnly.
                    if ("token".equals(cookie.getName())) {
                        header.append("; HttpOnly");
                    }
                    // A failure for one domain is swallowed so the remaining domains are still
                    // written.
                    try {
                        cookieManager.setCookie(domain, header.toString());
                    } catch (Exception e) {
                    }
                }
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{cookie}, null, changeQuickRedirect, true, 10227);
    }

    public static String getCookie(String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 10228)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 10228);
        }
        // Stays null when there is no CookieManager or getCookie throws, so callers must handle
        // null.
        String result = null;
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            try {
                result = cookieManager.getCookie(url);
            } catch (Exception e) {
            }
        }
        return result;
    }
}
