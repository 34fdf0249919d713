package com.meituan.android.hplus.ripper2.debug;

import android.util.Log;

import java.util.List;

/**
 * 调试日志，只在 RipperDebug 打开时输出。
 */
public class DebugLog {
    private static final String TAG = "ripper";

    public static void log(String message) {
        if (RipperDebug.isEnabled()) {
            Log.d(TAG, message);
        }
    }

    public static void logList(String message, List<?> list) {
        if (RipperDebug.isEnabled()) {
            StringBuilder builder = new StringBuilder(message).append(':');
            for (Object item : list) {
                builder.append(' ').append(item == null ? "null" : item.getClass().getSimpleName());
            }
            Log.d(TAG, builder.toString());
        }
    }
}
