/*
 * Runs a Runnable on the main thread. If the caller is already on it, the Runnable runs at once;
 * otherwise it is posted to a shared Handler on the main looper. PatchProxy may first dispatch a
 * replacement.
 */
package com.sankuai.mhotel.utils;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "6be9e56ddc78356f604149d65ab02bbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "6be9e56ddc78356f604149d65ab02bbe");
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // The posted Runnable runs later, so this call returns before it executes.
            mainHandler.post(runnable);
        }
    }
}
