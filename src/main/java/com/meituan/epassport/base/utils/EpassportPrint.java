package com.meituan.epassport.base.utils;

import android.util.Log;

/**
 * 日志输出，LOG_DEBUG 为 false 时不打印
 */
public class EpassportPrint {

    public static boolean LOG_DEBUG = false;

    public static void d(String tag, String msg) {
        if (LOG_DEBUG) {
            Log.d(tag, msg == null ? "null" : msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_DEBUG) {
            Log.e(tag, msg == null ? "null" : msg);
        }
    }
}
