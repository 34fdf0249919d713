/*
 * Runnable that carries a SharkNetMonitor and a url string and, when run, hands the url to the
 * monitor's recordLog. Both values are fixed at construction, so running the task later uses the
 * same input.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FetchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharkNetMonitor target;
    private final String url;

    public FetchTask(SharkNetMonitor sharkNetMonitor, String str) {
        this.target = sharkNetMonitor;
        this.url = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered, PatchProxy takes the call; otherwise recordLog runs with the
        // stored url.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d508dc847bd2a30fcd9eb797d317bb79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d508dc847bd2a30fcd9eb797d317bb79");
        } else {
            this.target.recordLog(this.url);
        }
    }
}
