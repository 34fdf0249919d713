package com.dianping.eunomia;

import com.dianping.util.Log;

public class EunomiaLogger {
    private static final String TAG = "Eunomia";

    public static void log(Class<?> from, String message) {
        Log.d(TAG, (from == null ? "" : from.getSimpleName() + ": ") + message);
    }
}
