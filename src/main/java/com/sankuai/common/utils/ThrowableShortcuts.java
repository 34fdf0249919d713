package com.sankuai.common.utils;

import android.util.Log;

/**
 * A throwable's stack trace as text, under another name some callers use.
 */
public class ThrowableShortcuts {

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
