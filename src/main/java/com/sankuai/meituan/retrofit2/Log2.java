package com.sankuai.meituan.retrofit2;

import android.util.Log;

/**
 * The network library's log.
 */
public final class Log2 {
    private static final String TAG = "retrofit";

    private Log2() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
