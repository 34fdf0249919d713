/*
 * Runs a Runnable on the Android main thread. If the caller is already on that thread, it runs
 * inline; otherwise it is posted through one shared Handler bound to the main Looper.
 */
package com.sankuai.mhotel.utils;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once when the class loads and bound to the main Looper, so a post from any thread is
     * queued on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        Object[] os = {runnable};
        ChangeQuickRedirect changeQuickRedirect = MainThreadUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "6be9e56ddc78356f604149d65ab02bbe",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "6be9e56ddc78356f604149d65ab02bbe");
            return;
        }
        // Comparing the caller's Looper with the main Looper finds the current thread. On the main
        // thread the runnable finishes before this method returns; from any other thread it runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public MainThreadUtils() {
    }
}
