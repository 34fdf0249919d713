/*
 * Runnable that passes a network request and a CountDownLatch to the static
 * CellularHelper.releaseNetwork. Both are fixed at construction, so the code running the task
 * later works on exactly these two objects.
 */
package com.dianping.nvnetwork.shark.cellular;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;

public final class CellularLatchReleaseTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The latch is stored unchanged and given as-is to releaseNetwork; the task never counts it
     * down itself.
     */
    private final CountDownLatch latch;
    private final CellularHelper.NetworkRequest owner;

    public CellularLatchReleaseTask(CellularHelper.NetworkRequest request, CountDownLatch countDownLatch) {
        this.owner = request;
        this.latch = countDownLatch;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect replaces the release call completely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "371a468f25751218b2a5ba7e8665ceff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "371a468f25751218b2a5ba7e8665ceff");
        } else {
            CellularHelper.releaseNetwork(this.owner, this.latch);
        }
    }
}
