/*
 * Exposes MainActivity.runQueuedTask as a Runnable for later execution. The activity is held by a
 * strong, final reference from construction on.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QueuedTaskRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public QueuedTaskRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy finds a patch that supports this call, the patch runs instead and
        // runQueuedTask is not invoked.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c67e0dd4fd5d8782a2e45f082bfc0e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c67e0dd4fd5d8782a2e45f082bfc0e8");
            return;
        }
        // The call runs on the thread that executes the runnable, so the poster must pick a thread
        // the activity method can run on.
        this.activity.runQueuedTask();
    }
}
