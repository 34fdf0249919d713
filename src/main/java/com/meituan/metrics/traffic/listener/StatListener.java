package com.meituan.metrics.traffic.listener;

/**
 * 本地流量统计监听
 */
public interface StatListener extends TrafficListener {
}
