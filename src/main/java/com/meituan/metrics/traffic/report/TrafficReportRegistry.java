package com.meituan.metrics.traffic.report;

public class TrafficReportRegistry {
}
