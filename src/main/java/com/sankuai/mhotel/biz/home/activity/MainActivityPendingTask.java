/*
 * Runnable that calls MainActivity.runPendingWork on the activity it was built with, so that work
 * can be queued and run later; a Robust patch for run replaces the call.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MainActivityPendingTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The activity is held strongly for as long as this task is queued or referenced.
     */
    private final MainActivity activity;

    public MainActivityPendingTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "874343c72349bb191c3f0b9db56d4d27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "874343c72349bb191c3f0b9db56d4d27");
        } else {
            this.activity.runPendingWork();
        }
    }
}
