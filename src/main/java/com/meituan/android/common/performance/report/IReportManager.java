package com.meituan.android.common.performance.report;

public interface IReportManager {
}
