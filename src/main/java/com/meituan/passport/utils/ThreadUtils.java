/*
 * Runs a task on the main thread: at once when the caller is already on it, and otherwise by
 * posting it to a handler bound to the main looper.
 */
package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads and bound to the main looper, so posted tasks run on that
     * thread whichever thread posts them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(@NonNull Runnable runnable) {
        Object[] args = {runnable};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "930d4bc6fe1dab87b6e2926fcd624d08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "930d4bc6fe1dab87b6e2926fcd624d08");
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posting is asynchronous, so this call returns before the runnable executes.
            mainHandler.post(runnable);
        } else {
            // On the main thread the task runs synchronously and finishes before this method
            // returns.
            runnable.run();
        }
    }
}
