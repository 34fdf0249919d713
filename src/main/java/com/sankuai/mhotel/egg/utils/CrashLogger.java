package com.sankuai.mhotel.egg.utils;

import android.util.Log;

/**
 * 崩溃保护、消息中心等关键路径的日志，写到 logcat；info 的 message 为格式串
 */
public final class CrashLogger {

    private CrashLogger() {
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }
}
