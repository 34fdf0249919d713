package com.meituan.android.common.locate.util;

import android.util.Log;

/**
 * 定位模块日志
 */
public class LogUtils {

    private static final String TAG = "MtLocate";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logException(Class<?> clazz, Throwable e) {
        Log.e(TAG, clazz == null ? "" : clazz.getSimpleName(), e);
    }
}
