package com.dianping.imagemanager.utils;

import android.os.SystemClock;

/**
 * Marks when the current photo upload started; reset at the start of each upload.
 */
public class ImageUploadTracer {
    private static volatile long startTime;

    public static void reset() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static long elapsed() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
