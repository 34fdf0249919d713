package com.meituan.metrics;

/**
 * 加载插件用到的动态资源（如 so），resourceId 为资源名。
 */
public interface ResourceLoader {
    boolean load(String resourceId);
}
