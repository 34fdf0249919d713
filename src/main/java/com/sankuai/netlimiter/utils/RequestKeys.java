/*
 * Derives the string that identifies a request for limiting: the URL's host followed by its path,
 * for both nvnetwork and OkHttp requests. Scheme, port and query string are left out, so requests
 * that differ only in those share one key and one limit state.
 */
package com.sankuai.netlimiter.utils;

import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.HttpUrl;

/**
 * 请求key相关工具类
 */
public final class RequestKeys {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getRequestKey(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, "");
        }
        // A null request, or a URI conversion that throws URISyntaxException, yields a null key.
        if (request == null) return null;
        try {
            return buildKey(HttpUrl.parse(request.url()).uri());
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static String getOkHttpRequestKey(okhttp3.Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, "");
        }
        // Same rule as getRequestKey, but the URI comes straight from OkHttp's parsed HttpUrl.
        if (request == null) return null;
        try {
            return buildKey(request.url().uri());
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static String buildKey(URI uri) throws URISyntaxException {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, "");
        }
        // Example: host h with path /v1/list gives "h/v1/list"; an empty path gives just the host.
        return uri.getHost() + uri.getPath();
    }
}
