package com.meituan.android.common.metricx.utils;

public interface Logger {
}
