package com.meituan.android.common.performance.utils;

public class LogUtil {
}
