/*
 * Packages the ImSessionListener's data callback as a Runnable so it can run later on whichever
 * thread executes it; a Robust patch for run takes its place.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that calls handleDataCallback on the MainActivity.ImSessionListener instance it was built with.
 */
public final class ImTabRefreshTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MainActivity.ImSessionListener listener;

    public ImTabRefreshTask(MainActivity.ImSessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04565c3726acd6b0b8b03a650440164f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04565c3726acd6b0b8b03a650440164f");
        } else {
            // The listener is not checked for null; a null one throws here when the task runs, not
            // when the task is created.
            this.listener.handleDataCallback();
        }
    }
}
