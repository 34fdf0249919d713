/*
 * Runnable that calls CellularNetworkManager.refreshState on whichever thread executes it.
 */
package com.dianping.nvnetwork.shark.cellular;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CellularCheckTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The task holds only the manager, so any state it uses is read when run executes, not when
     * the task is built.
     */
    private final CellularNetworkManager owner;

    public CellularCheckTask(CellularNetworkManager cellularNetworkManager) {
        this.owner = cellularNetworkManager;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect replaces the refresh completely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ddf53fbf14daa7099a7279a2c50dc35d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ddf53fbf14daa7099a7279a2c50dc35d");
        } else {
            this.owner.refreshState();
        }
    }
}
