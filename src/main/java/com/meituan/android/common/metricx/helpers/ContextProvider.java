package com.meituan.android.common.metricx.helpers;

public class ContextProvider {
}
