/*
 * The logging calls here have empty bodies and do nothing; only the static list of timestamps
 * holds state.
 */
package com.meituan.msc.common.utils;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Vector;

public class TimestampLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<Long> timestamps = new Vector<>();


    public static void logInfo(String str) {
    }

    public static void logWarn(String str) {
    }

    public static void logError(String str) {
    }
}
