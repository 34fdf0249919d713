package com.meituan.msi.defaultcontext;

/**
 * 宿主页面跳转配置：外链 http(s) 页面经 scheme://host/path?key=url 打开
 */
public abstract class HostRouteConfig {

    /**
     * 未配置时的空配置
     */
    public static final HostRouteConfig EMPTY = new HostRouteConfig() {
    };

    /**
     * scheme
     */
    public String b() {
        return null;
    }

    /**
     * host
     */
    public String c() {
        return null;
    }

    /**
     * path
     */
    public String d() {
        return null;
    }

    /**
     * 传 url 的 query key
     */
    public String e() {
        return null;
    }

    public String scheme() {
        return b();
    }

    public String path() {
        return d();
    }
}
