/*
 * Writes Bluetooth library messages at info level under the tag "Ble", only when enabled and the
 * message is non-null.
 */
package com.meituan.mobike.ble.utils;

import android.util.Log;

/**
 * 蓝牙库日志封装
 */

public final class BleLog {

    private static String tag = "Ble";
    private static boolean enabled = false;

    public static void log(String message) {
        if (enabled && message != null) {
            Log.i(tag, message);
        }
    }
}
