/*
 * Runnable that captures a key and a long timestamp together with a SharkNetMonitor, then on run
 * passes both to recordDuration. The timestamp is fixed at construction, so a delay before run
 * does not change the value passed.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordTimingTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String key;
    private final SharkNetMonitor target;
    private final long timestamp;

    public RecordTimingTask(SharkNetMonitor sharkNetMonitor, String str, long j) {
        this.target = sharkNetMonitor;
        this.key = str;
        this.timestamp = j;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered, the key and timestamp are never forwarded to the monitor here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e540b9122a0a33e5f8b180a2b810219", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e540b9122a0a33e5f8b180a2b810219");
        } else {
            this.target.recordDuration(this.key, this.timestamp);
        }
    }
}
