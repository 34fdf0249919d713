package com.meituan.android.common.performance.report;

public class PerfData {
}
