package com.meituan.android.common.metricx;

public interface ILibLoader {
}
