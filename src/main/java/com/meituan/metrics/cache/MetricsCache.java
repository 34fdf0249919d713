package com.meituan.metrics.cache;

public class MetricsCache {
}
