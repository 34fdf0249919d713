package com.meituan.metrics.cache;

public class MetricsCacheManager {
}
