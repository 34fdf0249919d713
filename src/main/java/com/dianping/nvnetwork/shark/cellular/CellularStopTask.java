/*
 * Runnable that calls CellularHelper.stop on the helper given at construction, on whichever thread
 * executes it.
 */
package com.dianping.nvnetwork.shark.cellular;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CellularStopTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The same helper instance receives stop every time run executes; the task keeps no state of
     * its own.
     */
    private final CellularHelper owner;

    public CellularStopTask(CellularHelper helper) {
        this.owner = helper;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect replaces the stop call completely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93a62ae28773d54834476ca7b3f4ff6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93a62ae28773d54834476ca7b3f4ff6a");
        } else {
            this.owner.stop();
        }
    }
}
