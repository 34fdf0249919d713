/*
 * A Runnable that RequestListener schedules on recycleExecutor for each VeryHigh request when the
 * auto-recycle interval is positive. run passes the request to onRequestDone, which drops its id
 * from pendingUrls as if the request had finished. resetState never rebuilds recycleExecutor, so
 * this task survives page changes.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.Request2;

public final class RequestRemoveTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final NewPageStrategy.RequestListener owner;
    private final Request2 request;

    public RequestRemoveTask(NewPageStrategy.RequestListener owner2, Request2 request2) {
        owner = owner2;
        request = request2;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b1221905be28ad212215db6b5bcf7f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b1221905be28ad212215db6b5bcf7f8");
        } else {
            owner.onRequestDone(request);
        }
    }
}
