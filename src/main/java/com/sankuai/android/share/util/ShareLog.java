package com.sankuai.android.share.util;

import android.util.Log;

/**
 * 分享组件的日志
 */
public class ShareLog {

    private static final String TAG = "share";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
