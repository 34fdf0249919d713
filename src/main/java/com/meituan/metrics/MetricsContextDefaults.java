package com.meituan.metrics;

/**
 * MetricsContext 的默认实现：默认不是调试模式，也没有自定义的 so 加载方式。
 */
public interface MetricsContextDefaults {

    static boolean isDebug(MetricsContext context) {
        return false;
    }

    static LibraryLoader getLibraryLoader(MetricsContext context) {
        return null;
    }
}
