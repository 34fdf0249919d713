package com.sankuai.xm.im.bridge.base.util;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Stand-in for the IM bridge's logger: printf-style messages to the device log.
 */
public final class BridgeLog {

    private static final String TAG = "IMBridge";

    private BridgeLog() {
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void warnTagged(String tag, String format, Object... args) {
        Log.w(TAG, tag + ": " + format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void exception(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void printError(Throwable t) {
        Log.e(TAG, "error", t);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
