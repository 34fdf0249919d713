package com.meituan.metrics.config;

public class MetricsConfig2 {
}
