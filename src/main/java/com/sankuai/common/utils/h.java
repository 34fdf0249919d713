package com.sankuai.common.utils;

import android.util.Log;

/**
 * A throwable's stack trace as text, under the short name some callers use.
 */
public class h {

    public static String a(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
