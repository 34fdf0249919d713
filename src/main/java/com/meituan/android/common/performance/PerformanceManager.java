package com.meituan.android.common.performance;

public class PerformanceManager {
}
