package com.dianping.base.push.pushservice;

import android.util.Log;

/**
 * 推送组件的日志。
 */
public class PushLogger {
    private static final String TAG = "DPPush";

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
