/*
 * Wraps MainActivity.runPendingTask as a Runnable so it can be queued and run later. It keeps a
 * strong reference to the activity for as long as the runnable lives.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PendingTaskRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public PendingTaskRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the installed patch supports run, PatchProxy dispatches to it and the activity
        // method below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ed7b6549b3c5ce2579127c4eb5f181e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ed7b6549b3c5ce2579127c4eb5f181e");
            return;
        }
        // The activity call happens on whichever thread executes this runnable. No thread switch
        // is made here.
        this.activity.runPendingTask();
    }
}
