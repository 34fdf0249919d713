package com.meituan.msi.context;

/**
 * 宿主跳转（路由）配置
 */
public interface LaunchOptions {
    String getScheme();

    String getHost();

    String getPort();

    String getQuery();

    String getPath();
}
