/*
 * Writes info messages to the Android log under the tag "Ble" when a static flag allows it. Each
 * call first checks for a hot-patch redirect.
 */
package com.meituan.mobike.ble.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BleLogger {

    private static boolean enabled;
    private static String tag = "Ble";

    public static ChangeQuickRedirect changeQuickRedirect;


    public static void logInfo(String msg) {
        Object[] args = {msg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy reports a patch for this method, the call goes to the patch and the local
        // logging is skipped.
        if (PatchProxy.isSupport(args, null, redirect, true, "3ec0979267c754814f6c763899c04793",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "3ec0979267c754814f6c763899c04793");
            return;
        }
        // Since enabled starts false, nothing is logged until it is set, and null messages are
        // always dropped.
        if (enabled && msg != null) {
            Log.i(tag, msg);
        }
    }


}
