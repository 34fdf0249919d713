package com.meituan.metrics.lifecycle;

public class MetricsLifecycle {
}
