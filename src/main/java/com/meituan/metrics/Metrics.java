package com.meituan.metrics;

public class Metrics {
}
