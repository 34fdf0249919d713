/*
 * Runnable that captures a boolean flag for a SharkNetMonitor and, when run, passes it to
 * onActiveChanged. The flag is final, so running the task twice repeats the same state change.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetEnabledTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final boolean flag;
    private final SharkNetMonitor target;

    public SetEnabledTask(SharkNetMonitor sharkNetMonitor, boolean z) {
        this.target = sharkNetMonitor;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Patched dispatch replaces the onActiveChanged call below; the argument array is empty
        // because run takes no parameters.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8596d1af832ec52ce0405696f8d8987e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8596d1af832ec52ce0405696f8d8987e");
        } else {
            this.target.onActiveChanged(this.flag);
        }
    }
}
