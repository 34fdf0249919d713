package com.meituan.metrics;

import java.util.HashMap;

/**
 * 插件运行时的配置：开关、名字、插件过滤和每个插件的专用配置。
 */
public interface BuildInfo {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    String getName();

    PluginFilter getFilter();

    HashMap<Plugin, MetricsContext> getRules();

    boolean isDebuggable();
}
