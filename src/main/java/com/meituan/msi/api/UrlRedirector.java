/*
 * Turns a web URL into a link under a redirect scheme configured on MsiApp, carrying the original
 * URL as an encoded query parameter. Scheme, path, query key and an optional host are read from
 * the MsiApp singleton on each call. The input is returned unchanged when the URL is not http or
 * https, when any required setting is empty, or when encoding fails.
 */
package com.meituan.msi.api;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.msi.MsiApp;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UrlRedirector {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Wraps an http(s) URL into the configured redirect scheme; other URLs are returned unchanged.
    public static String redirectUrl(String url) {
        Object[] args = {url};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2a79ce464d3d43dbb6d2ccb88c6d7ddc",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "2a79ce464d3d43dbb6d2ccb88c6d7ddc");
        }
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            return url;
        }

        // Scheme, path and key are all required; the host is optional and is read only after these
        // checks pass.
        String kScheme = MsiApp.getInstance().getRedirectScheme();
        String kPath = MsiApp.getInstance().getRedirectPath();
        String kKey = MsiApp.getInstance().getRedirectQueryKey();
        if (TextUtils.isEmpty(kScheme) || TextUtils.isEmpty(kPath) || TextUtils.isEmpty(kKey)) {
            return url;
        }

        String redirectUrl;
        try {
            String host = MsiApp.getInstance().getRedirectHost();
            String base = TextUtils.isEmpty(host) ?
                    kScheme + ":/" + kPath
                    : kScheme + "://" + host + kPath;
            redirectUrl = base + "?" + kKey + "=" + URLEncoder.encode(url, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException ignore) {
            MsiLog.log("URL encode failed for KNB redirection: " + url);
            return url;
        }

        return redirectUrl;
    }
}
