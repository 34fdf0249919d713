package com.meituan.android.common.metricx.sliver;

public class QuickStack {
}
