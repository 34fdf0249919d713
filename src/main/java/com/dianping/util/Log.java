package com.dianping.util;

/**
 * Log switch of the dianping libraries. Nothing is written while LEVEL is Integer.MAX_VALUE (release
 * builds); a debug build lowers LEVEL to android.util.Log.VERBOSE or another android priority, and
 * only calls at or above it reach logcat.
 */
public class Log {
    public static int LEVEL = Integer.MAX_VALUE;

    private static final String DEFAULT_TAG = "dianping";

    public static void d(String tag, String msg) {
        if (LEVEL <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= android.util.Log.INFO) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= android.util.Log.WARN) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg);
        }
    }

    // 没有 tag 时记在默认 tag 下
    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }
}
