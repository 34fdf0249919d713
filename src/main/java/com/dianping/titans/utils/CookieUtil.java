package com.dianping.titans.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 写入容器页面带上的 Cookie。未指定域的 Cookie 记在容器里，打开页面时写到该页的域下。
 */
public class CookieUtil {
    private static final Map<String, HttpCookie> GLOBAL_COOKIES = new ConcurrentHashMap<>();

    public static void setCookie(HttpCookie cookie) {
        if (cookie == null || TextUtils.isEmpty(cookie.getName())) {
            return;
        }
        if (TextUtils.isEmpty(cookie.getDomain())) {
            GLOBAL_COOKIES.put(cookie.getName(), cookie);
        } else {
            String domain = cookie.getDomain();
            String host = domain.startsWith(".") ? domain.substring(1) : domain;
            String path = TextUtils.isEmpty(cookie.getPath()) ? "/" : cookie.getPath();
            StringBuilder value = new StringBuilder(cookie.getName() + "=" + cookie.getValue());
            value.append("; Domain=").append(domain).append("; Path=").append(path);
            if (cookie.getMaxAge() >= 0) {
                value.append("; Max-Age=").append(cookie.getMaxAge());
            }
            if (cookie.getSecure()) {
                value.append("; Secure");
            }
            CookieManager.getInstance().setCookie("https://" + host + path, value.toString());
        }
    }

    /** 网络层（Shark）响应里的 Set-Cookie 同步给 WebView */
    public static void setWebViewCookiesForShark(List<HttpCookie> cookies) {
        if (cookies == null) {
            return;
        }
        for (HttpCookie cookie : cookies) {
            setCookie(cookie);
        }
    }

    /** 把未指定域的 Cookie 写到 url 所在的域下；没有域的地址（data:、about: 等）不带 Cookie */
    public static void applyGlobalCookies(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Uri.parse(url).getHost())) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        for (HttpCookie cookie : GLOBAL_COOKIES.values()) {
            manager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
        }
    }
}
