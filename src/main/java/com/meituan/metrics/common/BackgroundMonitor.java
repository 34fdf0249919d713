package com.meituan.metrics.common;

public class BackgroundMonitor {
}
