/*
 * Adapts MainActivity.runScheduledTask to Runnable so it can be posted or delayed. The runnable
 * keeps the activity it was built with reachable until it is released.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScheduledTaskRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public ScheduledTaskRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch that PatchProxy reports as supporting run replaces the body below, and the early
        // return skips the activity call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ff8b6bd854a9bbaa9c6e3cb04c31c27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ff8b6bd854a9bbaa9c6e3cb04c31c27");
            return;
        }
        // The activity method runs on the thread that executes this runnable. Scheduling decides
        // when and where that happens.
        this.activity.runScheduledTask();
    }
}
