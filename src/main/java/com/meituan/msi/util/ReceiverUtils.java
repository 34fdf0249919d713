/*
 * Unregisters a broadcast receiver without letting an unregistered one crash the caller: the
 * IllegalArgumentException the platform throws is printed and logged, and a null context does
 * nothing.
 */
package com.meituan.msi.util;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.meituan.msi.log.MsiLog;

public class ReceiverUtils {
    public static void unregisterSafely(Context context, BroadcastReceiver receiver) {
        if (context == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            MsiLog.error(ErrorFormatter.format("broadcast", e));
        }
    }
}
