package com.meituan.metrics.util;

public class MetricsRecord {
}
