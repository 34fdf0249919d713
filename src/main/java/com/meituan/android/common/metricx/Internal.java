package com.meituan.android.common.metricx;

public class Internal {
}
