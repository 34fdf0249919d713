/*
 * Runnable that calls CellularHelper.finish on the helper given at construction, on whichever
 * thread executes it.
 */
package com.dianping.nvnetwork.shark.cellular;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CellularFinishTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The same helper instance receives the call every time run executes; the task keeps no state
     * of its own.
     */
    private final CellularHelper owner;

    public CellularFinishTask(CellularHelper helper) {
        this.owner = helper;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect replaces the finish call completely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c36e2af2d91d46f55da366331b719fd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c36e2af2d91d46f55da366331b719fd3");
        } else {
            this.owner.finish();
        }
    }
}
