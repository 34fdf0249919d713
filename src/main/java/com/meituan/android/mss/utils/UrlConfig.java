/*
 * Chooses the object storage server from a static environment code. 0 gives a fixed internal http
 * URL, 1 (the initial value) gives a fixed https URL, and any other value falls back to
 * MssConfig.baseUrl. getHost derives the host from the same choice.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.mss.MssConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 服务器地址配置
 */
public class UrlConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前环境
     */
    public static int environment = 1;

    /**
     * 获取服务器的baseUrl
     */
    public static String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        switch (environment) {
            case 0:
                return "http://objects-internal.example";
            case 1:
                return "https://objects.example";
            default:
                return MssConfig.baseUrl;
        }
    }

    /**
     * 获取服务器的BaseHost
     */
    public static String getHost() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        String baseUrl = getBaseUrl();
        return baseUrl.contains("http://") ? baseUrl.substring("http://".length()) : baseUrl.substring("https://".length());
    }

    /**
     * 设置环境
     */
    public static void setEnvironment(int environment) {
        UrlConfig.environment = environment;
    }
}
