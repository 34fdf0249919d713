package com.meituan.robust.assistant;

import android.util.Log;

import java.util.Map;

/**
 * Reports exceptions met while fetching, verifying and applying patches. The crash server is not
 * here: reports go to the device log with their tags.
 */
public class ThrowableReporter {

    private static final String TAG = "robust";

    public static void report(Throwable throwable) {
        report(throwable, null);
    }

    public static void report(Throwable throwable, Map<String, Object> tags) {
        if (throwable == null) {
            return;
        }
        try {
            Log.e(TAG, "exception " + (tags == null ? "{}" : tags.toString()), throwable);
        } catch (Throwable ignored) {
        }
    }
}
