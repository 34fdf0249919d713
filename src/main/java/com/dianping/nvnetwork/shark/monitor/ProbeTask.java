/*
 * Runnable that holds only a SharkNetMonitor reference and, when run, calls the monitor's init, so
 * that setup runs wherever the task is executed.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProbeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharkNetMonitor target;

    public ProbeTask(SharkNetMonitor sharkNetMonitor) {
        this.target = sharkNetMonitor;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // PatchProxy.isSupport checks changeQuickRedirect first; when it reports a patch,
        // accessDispatch runs in place of init.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed1e6a029980b23b04c4fa87106f4709", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed1e6a029980b23b04c4fa87106f4709");
        } else {
            this.target.init();
        }
    }
}
