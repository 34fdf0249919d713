/*
 * Wraps MainActivity.runDeferredTask as a Runnable so a handler or executor can run it later. It
 * holds a strong reference to the activity until the runnable itself is dropped.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeferredTaskRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public DeferredTaskRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports that the installed patch supports run, the patch executes
        // instead and the activity method is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8c6fdc240acb8b28905f29c91c879d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8c6fdc240acb8b28905f29c91c879d0");
            return;
        }
        // The method runs on whatever thread executes this runnable, so posting it to the main
        // thread is the caller's choice.
        this.activity.runDeferredTask();
    }
}
