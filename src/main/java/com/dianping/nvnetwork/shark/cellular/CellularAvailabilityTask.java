/*
 * Runnable that passes an availability flag, fixed when the task is built, to
 * CellularNetworkManager.persistState on whichever thread later runs it.
 */
package com.dianping.nvnetwork.shark.cellular;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CellularAvailabilityTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This flag is final, so the task persists the value given to its constructor even if
     * availability changes before run.
     */
    private final boolean available;
    private final CellularNetworkManager owner;

    public CellularAvailabilityTask(CellularNetworkManager cellularNetworkManager, boolean available) {
        this.owner = cellularNetworkManager;
        this.available = available;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect replaces the persist call completely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68a490eecce180cc7303bbc539613abf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68a490eecce180cc7303bbc539613abf");
        } else {
            this.owner.persistState(this.available);
        }
    }
}
