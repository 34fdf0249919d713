/*
 * Runnable that calls MainActivity.runDeferredWork on the activity given to its constructor, so
 * the caller can post that work to run later; a Robust patch for run replaces the call.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MainActivityDeferredTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MainActivity activity;

    public MainActivityDeferredTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // run takes no arguments, so the patch receives an empty array and only this task.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fbe9088d2ee9d3310cc522e9bbff320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fbe9088d2ee9d3310cc522e9bbff320");
        } else {
            this.activity.runDeferredWork();
        }
    }
}
