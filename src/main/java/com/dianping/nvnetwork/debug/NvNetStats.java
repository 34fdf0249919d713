/*
 * Holds a snapshot of request outcome counters, average latency and a byte total, plus host, label
 * and protocol strings; copyFrom overwrites the numeric fields of one instance with another's.
 */
package com.dianping.nvnetwork.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NvNetStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double averageLatency;
    public int failureCount;
    public String host;
    public String label;
    public String protocol;
    public int retryCount;

    public int successCount;
    public int timeoutCount;
    public int totalBytes;

    /**
     * Copies only the six numeric fields, so host, label and protocol keep their current values. A
     * null argument throws NullPointerException at the first field read unless the patch dispatch
     * above takes the call first.
     */
    public void copyFrom(NvNetStats nvNetStats) {
        Object[] objArr = {nvNetStats};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52864c975496fe0f9e2143fa15fd4c32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52864c975496fe0f9e2143fa15fd4c32");
            return;
        }
        this.successCount = nvNetStats.successCount;
        this.failureCount = nvNetStats.failureCount;
        this.retryCount = nvNetStats.retryCount;
        this.timeoutCount = nvNetStats.timeoutCount;
        this.averageLatency = nvNetStats.averageLatency;
        this.totalBytes = nvNetStats.totalBytes;
    }
}
