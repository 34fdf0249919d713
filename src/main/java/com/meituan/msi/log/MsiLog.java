package com.meituan.msi.log;

import android.util.Log;

/**
 * MSI 日志
 */
public class MsiLog {

    private static final String TAG = "MSI";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void stackTrace(Throwable throwable) {
        Log.e(TAG, getStackTraceString(throwable));
    }

    public static String getStackTrace(Throwable throwable) {
        return getStackTraceString(throwable);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
