/*
 * Routes a runnable either to the main thread through MainThreadHelper.post or to the shared
 * ThreadPools.threadPool for background work. Each method guarded by PatchProxy offers the call to
 * accessDispatch first and runs its own body only when isSupport returns false.
 */
package com.sankuai.meituan.multiprocess.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThreadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void runOnMainThread(Runnable runnable) {
        Object[] objects = new Object[]{runnable};
        ChangeQuickRedirect changeQuickRedirect = ThreadHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "20bfde01b22623480f7e83bc51600020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "20bfde01b22623480f7e83bc51600020");
        } else {
            MainThreadHelper.post(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        Object[] objects = new Object[]{runnable};
        ChangeQuickRedirect changeQuickRedirect = ThreadHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "aaf4e55ece0a62764057fc646e591079", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "aaf4e55ece0a62764057fc646e591079");
        } else if (runnable != null) {
            // Returns at once; the task runs later on an MPThread, and the caller gets no signal
            // if the pool discards it.
            ThreadPools.threadPool.execute(runnable);
        }
    }

    /**
     * Same as runOnMainThread.
     */
    public static void post(Runnable runnable) {
        // Skips the PatchProxy check that runOnMainThread makes and calls MainThreadHelper
        // directly.
        MainThreadHelper.post(runnable);
    }
}
