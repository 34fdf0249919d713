package com.meituan.metrics.traffic.report;

public interface TrafficReporter {
}
