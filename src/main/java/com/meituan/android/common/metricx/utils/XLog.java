package com.meituan.android.common.metricx.utils;

import android.util.Log;

/**
 * The metrics SDK's log: each call joins its parts with spaces. With a callback installed, the
 * callback decides whether anything is logged, whether it also goes to logcat, and it gets every
 * line for Logan; without one, lines go to logcat.
 */
public class XLog {

    private static volatile IXLogCallback callback;

    public interface IXLogCallback {

        boolean enable();

        boolean log2Console();

        String tag();

        void print2Logan(String log, String tag);
    }

    public static void setCallback(IXLogCallback xLogCallback) {
        callback = xLogCallback;
    }

    public static void d(String tag, Object... parts) {
        log(Log.DEBUG, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        log(Log.INFO, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        log(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        log(Log.ERROR, tag, parts);
    }

    /**
     * A debug line the SDK keeps for its log file; written like d.
     */
    public static void df(String tag, Object... parts) {
        log(Log.DEBUG, tag, parts);
    }

    private static void log(int priority, String tag, Object... parts) {
        IXLogCallback xLogCallback = callback;
        if (xLogCallback != null && !xLogCallback.enable()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (xLogCallback != null) {
            String processTag = xLogCallback.tag();
            if (processTag != null) {
                builder.append(processTag);
            }
        }
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    part = Log.getStackTraceString((Throwable) part);
                }
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        String line = builder.toString();
        if (xLogCallback == null || xLogCallback.log2Console()) {
            Log.println(priority, tag == null ? "XLog" : tag, line);
        }
        if (xLogCallback != null) {
            xLogCallback.print2Logan(line, tag);
        }
    }
}
