/*
 * Runnable that stores one int code for a SharkNetMonitor and, when run, forwards it to
 * onCodeChanged. A code change can therefore be queued and applied later with the value captured
 * at construction.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetCodeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int code;
    private final SharkNetMonitor target;

    public SetCodeTask(SharkNetMonitor sharkNetMonitor, int i) {
        this.target = sharkNetMonitor;
        this.code = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch, onCodeChanged is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1599c7fab7db56abbd0f8f03b4c46989", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1599c7fab7db56abbd0f8f03b4c46989");
        } else {
            this.target.onCodeChanged(this.code);
        }
    }
}
