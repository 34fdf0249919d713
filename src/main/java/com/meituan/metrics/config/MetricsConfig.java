package com.meituan.metrics.config;

public interface MetricsConfig {
}
