package com.meituan.metrics;

public class MetricsEnv {
}
