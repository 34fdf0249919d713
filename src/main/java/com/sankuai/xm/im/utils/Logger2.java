package com.sankuai.xm.im.utils;

import android.util.Log;

/**
 * IM SDK log: writes the message to the device log under the IM tag.
 */
public class Logger2 {

    private static final String TAG = "IMLog";

    private Logger2() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
