package com.meituan.metrics;

public interface MetricsFFPProvider {
}
