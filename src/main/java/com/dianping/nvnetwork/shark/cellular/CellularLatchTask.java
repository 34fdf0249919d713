/*
 * Runnable that passes a network request and a CountDownLatch to the static
 * CellularHelper.acquireNetwork. Both are fixed at construction, so the code running the task
 * later works on exactly these two objects.
 */
package com.dianping.nvnetwork.shark.cellular;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;

public final class CellularLatchTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The latch is stored unchanged and given as-is to acquireNetwork; the task never counts it
     * down or awaits it itself.
     */
    private final CountDownLatch latch;
    private final CellularHelper.NetworkRequest owner;

    public CellularLatchTask(CellularHelper.NetworkRequest request, CountDownLatch countDownLatch) {
        this.owner = request;
        this.latch = countDownLatch;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect replaces the acquire call completely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be7fff4417f2032c8092a0a5c8b7e5ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be7fff4417f2032c8092a0a5c8b7e5ec");
        } else {
            CellularHelper.acquireNetwork(this.owner, this.latch);
        }
    }
}
