/*
 * Runnable that stores a SharkNetMonitor and a text string at construction and, when run, passes
 * that text to recordMessage. The message is captured when the task is built and recorded whenever
 * the task executes.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProcessTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharkNetMonitor target;
    private final String text;

    public ProcessTask(SharkNetMonitor sharkNetMonitor, String str) {
        this.target = sharkNetMonitor;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // With a patch present, dispatch goes to the patch and recordMessage is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d24649da42201d864a8f15d891d05f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d24649da42201d864a8f15d891d05f0");
        } else {
            this.target.recordMessage(this.text);
        }
    }
}
