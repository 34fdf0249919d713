/*
 * Reduces a URL to its host and path, giving the same result for variants that differ only in
 * scheme, port, query or fragment.
 */
package com.meituan.msc.common.utils;

import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the url reduced to host and path; on parse failure the input is returned unchanged.
     */
    public static String getPurgeUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "906d3f1a9411f094418eb93c596d060f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, patchRedirect, true, "906d3f1a9411f094418eb93c596d060f");
        } else if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            try {
                URI uri = new URI(url);
                return uri.getHost() + uri.getPath();
            } catch (URISyntaxException e) {
                // Unparseable input, such as a string containing a space, is logged and passed
                // back unchanged.
                ErrorReporter.logError("UrlUtils", "getPurgeUrl error", e);
                return url;
            }
        }
    }
}
