package com.meituan.android.common.metricx.helpers;

public interface AppBus {
}
