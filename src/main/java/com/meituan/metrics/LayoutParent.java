package com.meituan.metrics;

/**
 * MetricsContext 的默认实现：默认不是调试模式，也没有自定义的 so 加载方式。
 */
public interface LayoutParent {

    static boolean checkEnabled(MetricsContext context) {
        return false;
    }

    static EnvChangeListener getEnvListener(MetricsContext context) {
        return null;
    }
}
