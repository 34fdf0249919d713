/*
 * Holds per-connection counters and an average time for a key, host and type; copyFrom overwrites
 * this object's numbers with another instance's numbers.
 */
package com.dianping.nvnetwork.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConnectionStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public String host;
    public String type;
    public int successCount;
    public int failCount;
    public int errorCount;
    public int timeoutCount;
    public double avgTime;
    public int totalCount;

    /**
     * Copies only the five counters and avgTime; key, host and type keep their current values, so
     * the receiver's identity stays the same while its figures are refreshed. Passing null throws
     * NullPointerException.
     */
    public void copyFrom(ConnectionStats other) {
        // If the Robust library has a patch redirect installed for this method, PatchProxy runs
        // the patch instead and the body below is skipped; each guarded method in these files
        // follows this same pattern.
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "52864c975496fe0f9e2143fa15fd4c32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "52864c975496fe0f9e2143fa15fd4c32");
            return;
        }
        successCount = other.successCount;
        failCount = other.failCount;
        errorCount = other.errorCount;
        timeoutCount = other.timeoutCount;
        avgTime = other.avgTime;
        totalCount = other.totalCount;
    }
}
