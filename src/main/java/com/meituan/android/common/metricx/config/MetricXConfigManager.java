package com.meituan.android.common.metricx.config;

public interface MetricXConfigManager {
}
