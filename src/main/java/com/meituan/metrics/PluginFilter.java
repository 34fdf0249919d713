package com.meituan.metrics;

/**
 * 决定哪些插件可以启动。
 */
public interface PluginFilter {
    boolean accept(Plugin plugin);
}
