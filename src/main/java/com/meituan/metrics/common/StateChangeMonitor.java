package com.meituan.metrics.common;

public interface StateChangeMonitor {
}
