package com.meituan.android.common.metricx.utils;

public class SoLoadUtils {
}
