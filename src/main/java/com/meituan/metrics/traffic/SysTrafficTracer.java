package com.meituan.metrics.traffic;

public class SysTrafficTracer {
}
