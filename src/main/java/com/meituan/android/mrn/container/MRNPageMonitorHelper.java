/*
 * Moves page-monitor reporting work onto one background thread that is created lazily and then
 * reused. post hands each non-null task to a shared single-thread executor, which runs tasks one
 * at a time in the order they were posted. Each method first asks PatchProxy whether the call
 * should be dispatched elsewhere, and if so it skips its own body.
 */
package com.meituan.android.mrn.container;

import com.facebook.common.logging.FLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class MRNPageMonitorHelper {
    /**
     * When PatchProxy.isSupport accepts this field, each call goes through
     * PatchProxy.accessDispatch and the method's own code does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so that the double-checked creation below publishes a fully built executor to
     * threads that read it without taking the lock.
     */
    private static volatile ExecutorService mReportThread;

    private static ExecutorService getReportExecutorService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0eaf6e4f6ba78cdf57c29b046db54fcb",
                4611686018427387904L)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0eaf6e4f6ba78cdf57c29b046db54fcb");
        }
        // The unlocked check keeps later calls free of locking, and the second check inside the
        // class lock stops two racing first callers from each creating an executor.
        if (mReportThread == null) {
            synchronized (MRNPageMonitorHelper.class) {
                if (mReportThread == null) {
                    mReportThread = Jarvis.newSingleThreadExecutor("MRNPageMonitorReport");
                }
            }
        }
        return mReportThread;
    }

    /*
     * Runs the task on the shared report thread; exceptions are logged, not rethrown.
     * */
    public static void post(final Runnable task) {
        Object[] objArr = {task};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "215abadfe2cc69564e29f73984294682",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "215abadfe2cc69564e29f73984294682");
        } else if (task == null) {
        } else {
            // A null task is ignored without error before this point, and each non-null task waits
            // behind any tasks posted earlier.
            getReportExecutorService().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2cab4babc44e9b358af1018afc477872",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2cab4babc44e9b358af1018afc477872");
                        return;
                    }
                    // The task's Exception is printed and logged under the MRNPageMonitorHelper
                    // tag, so it does not propagate out of this run method.
                    try {
                        if (task != null) {
                            task.run();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FLog.e("MRNPageMonitorHelper", "Runnable.run error:", e);
                    }
                }
            });
        }
    }
}
