/*
 * Runnable that binds an int code and a message string to a SharkNetMonitor and, on run, reports
 * them through recordCode in that argument order. Nothing is validated here, so a null message or
 * any code reaches the monitor as given.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReportCodeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int code;
    private final String message;
    private final SharkNetMonitor target;

    public ReportCodeTask(SharkNetMonitor sharkNetMonitor, int i, String str) {
        this.target = sharkNetMonitor;
        this.code = i;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch in changeQuickRedirect takes the call instead of recordCode.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6a9eff9cfc8789ec55f3f8e198859a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6a9eff9cfc8789ec55f3f8e198859a1");
        } else {
            this.target.recordCode(this.code, this.message);
        }
    }
}
