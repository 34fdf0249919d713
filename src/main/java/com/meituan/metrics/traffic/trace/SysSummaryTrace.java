package com.meituan.metrics.traffic.trace;

public class SysSummaryTrace {
}
