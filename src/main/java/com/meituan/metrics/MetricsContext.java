package com.meituan.metrics;

import org.json.JSONObject;

/**
 * 插件的接入方配置：开关、远程配置、资源加载和 so 加载。
 */
public interface MetricsContext {
    boolean isEnabled();

    boolean isDebug();

    LibraryLoader getLibraryLoader();

    JSONObject getConfig();

    MetricsContext start();

    ResourceLoader getLoader();
}
