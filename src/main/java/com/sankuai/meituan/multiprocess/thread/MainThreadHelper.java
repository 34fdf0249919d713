/*
 * Runs work on the Android main thread, inline when the caller is already there and otherwise
 * through a Handler on the main Looper. Each method first lets PatchProxy take the call through
 * accessDispatch, and the local body runs only when isSupport returns false.
 */
package com.sankuai.meituan.multiprocess.thread;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainThreadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main Looper at class load, so a runnable posted from any thread runs on the
     * main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainThreadHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "3be64fb961319442932ca6ab4fd1e5cd", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "3be64fb961319442932ca6ab4fd1e5cd");
        } else {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }
    }

    public static void post(Runnable runnable) {
        Object[] objects = new Object[]{runnable};
        ChangeQuickRedirect changeQuickRedirect = MainThreadHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "6c8ed6c312400fd827ce1afecfb027fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "6c8ed6c312400fd827ce1afecfb027fd");
        } else if (runnable != null) {
            if (isMainThread()) {
                // Runs synchronously before post returns; a null runnable was already skipped by
                // the check above.
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}
