package com.meituan.metrics.util;

public class MetricxRecord {
}
