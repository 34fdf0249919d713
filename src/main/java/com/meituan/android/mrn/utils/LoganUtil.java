package com.meituan.android.mrn.utils;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.facebook.common.logging.FLog;

/**
 * MRN 写入 Logan 的日志，同时打到 FLog。
 */
public class LoganUtil {
    public static final int LOGAN_TYPE_MRN = 3;

    public static void i(String tag, String msg) {
        FLog.i(tag, msg);
        write(tag + " " + msg);
    }

    public static void i(String tag, Object obj) {
        i(tag, String.valueOf(obj));
    }

    public static void i(String tag, Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(value);
        }
        i(tag, sb.toString());
    }

    public static void e(String tag, Throwable throwable) {
        e(tag, throwable, null);
    }

    public static void e(String tag, Throwable throwable, String extra) {
        FLog.e(tag, extra, throwable);
        write(tag + " " + (extra == null ? "" : extra + " ") + Log.getStackTraceString(throwable));
    }

    private static void write(String log) {
        try {
            Logan.w(log, LOGAN_TYPE_MRN);
        } catch (Throwable ignore) {
        }
    }
}
