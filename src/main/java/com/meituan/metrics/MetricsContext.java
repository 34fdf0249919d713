package com.meituan.metrics;

public interface MetricsContext {
}
