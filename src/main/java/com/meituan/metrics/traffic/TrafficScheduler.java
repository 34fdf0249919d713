package com.meituan.metrics.traffic;

public class TrafficScheduler {
}
