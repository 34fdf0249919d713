/*
 * Defers a logging call for one URL's concurrency limit: the constructor captures the URL, limit,
 * window, interval and reason, and run later passes all five unchanged to
 * ConcurrencyPriorityURLManager.logControl.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConcurrencyUrlTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All five values are final and set only in the constructor, so the logged values are the ones
     * present when the task was created.
     */
    private final String url;
    private final long limit;
    private final long window;
    private final long interval;
    private final String reason;

    public ConcurrencyUrlTask(String url, long limit, long window, long interval, String reason) {
        this.url = url;
        this.limit = limit;
        this.window = window;
        this.interval = interval;
        this.reason = reason;
    }

    @Override
    public void run() {
        // If PatchProxy reports a registered patch for this method, the patch runs instead and the
        // original body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff7125935c788083bbec2a5985d2a160", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff7125935c788083bbec2a5985d2a160");
            return;
        }

        ConcurrencyPriorityURLManager.logControl(url, limit, window, interval, reason);
    }
}
