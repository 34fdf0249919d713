/*
 * Reads the time since boot in milliseconds from SystemClock.elapsedRealtime, which keeps counting
 * through deep sleep and ignores wall-clock changes.
 */
package com.sankuai.waimai.mach.utils;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Clock2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Clock2() {
    }

    public static long elapsedMillis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports that changeQuickRedirect handles this method, its returned Long is
        // used instead of the clock.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3c8dc7efaa8c5a1a5462671a623eddb1", 4611686018427387904L) ? (Long)PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3c8dc7efaa8c5a1a5462671a623eddb1") : SystemClock.elapsedRealtime();
    }
}
