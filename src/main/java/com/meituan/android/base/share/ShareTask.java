/*
 * Runnable that passes the Activity captured at construction to ShareHelper.process when it runs.
 * This lets the share step be posted to a handler or executor.
 */
package com.meituan.android.base.share;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShareTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held strongly until the task runs or is discarded, so a queued task keeps its Activity
     * reachable.
     */
    private final Activity activity;

    public ShareTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChangeQuickRedirect changeQuickRedirect = ShareTask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96cf801f0313755aa89d5d5f53cae76f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96cf801f0313755aa89d5d5f53cae76f");
        } else {
            // Runs on whichever thread executes this Runnable; the task adds no thread switching
            // of its own.
            ShareHelper.process(this.activity);
        }
    }
}
