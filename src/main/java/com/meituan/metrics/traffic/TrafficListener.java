package com.meituan.metrics.traffic;

public interface TrafficListener {
}
