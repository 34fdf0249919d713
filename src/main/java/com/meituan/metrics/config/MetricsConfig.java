package com.meituan.metrics.config;

/**
 * 接入方给 Metrics 的开关，默认都关闭，子类按需覆盖。
 */
public abstract class MetricsConfig {

    public boolean isXLogEnable() {
        return false;
    }

    public boolean isPerfLogEnable() {
        return false;
    }

    /**
     * Android 11 起是否根据退出信息检查前台内存溢出（FOOM）。
     */
    public boolean needCheckFOOM() {
        return false;
    }
}
