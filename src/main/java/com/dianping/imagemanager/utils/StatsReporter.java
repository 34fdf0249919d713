package com.dianping.imagemanager.utils;

import android.util.Log;

/**
 * Upload statistics: each entry is written to the log under "ImageStats".
 */
public class StatsReporter {
    public static void label(String key, int value, int arg1, int arg2, int arg3) {
        Log.i("ImageStats", key + " value=" + value + " " + arg1 + "," + arg2 + "," + arg3);
    }

    public static void report(String command, int code, int sendBytes, int receiveBytes, int elapsed, String privacyToken) {
        Log.i("ImageStats", command + " code=" + code + " send=" + sendBytes + " receive=" + receiveBytes + " time=" + elapsed + "ms token=" + privacyToken);
    }
}
