/*
 * Small helpers for trace data. One converts System.nanoTime readings to wall-clock milliseconds
 * using an offset fixed at class load. One reads the update id from the first query of a JSON
 * array. One picks a shadow batch id from a trace and falls back to the given count.
 */
package com.meituan.msc.performance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TraceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    // difference between wall-clock millis and System.nanoTime() in millis
    private static final long offsetMillis = System.currentTimeMillis() - TimeUnit.NANOSECONDS.toMillis(System.nanoTime());

    public static long nanosToEpochMillis(long nanos) {
        Object[] o = {new Long(nanos)};
        ChangeQuickRedirect changeQuickRedirect = TraceUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(o, null, changeQuickRedirect, true, "972e4294d219fee576a6e567fa8a9898", 4611686018427387904L)) {
            return ((Long) (PatchProxy.accessDispatch(o, null, changeQuickRedirect, true, "972e4294d219fee576a6e567fa8a9898"))).longValue();
        }

        // Example: if at class load currentTimeMillis was 1,000,000 and nanoTime was 5,000,000,000
        // ns (5,000 ms), the offset is 995,000, so a later reading of 6,000,000,000 ns maps to
        // 995,000 + 6,000 = 1,001,000 ms.
        return offsetMillis + TimeUnit.NANOSECONDS.toMillis(nanos);
    }

    public static String extractUpdateId(JSONArray queryList) {
        Object[] o = {queryList};
        ChangeQuickRedirect changeQuickRedirect = TraceUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(o, null, changeQuickRedirect, true, "485df0c0c94ee2000c7c27b496e08ea8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(o, null, changeQuickRedirect, true, "485df0c0c94ee2000c7c27b496e08ea8");
        }

        // Only element 0 is read: an empty array or a non-object first element gives null and so
        // "", as does a missing updateId key; queryList itself must not be null.
        JSONObject query = queryList.optJSONObject(0);
        return query == null ? "" : query.optString("updateId", "");
    }

    public static int resolveShadowValue(OnlineTrace trace, int pendingCount) {
        int shadowValue = pendingCount;
        Object[] o = {trace, new Integer(shadowValue)};
        ChangeQuickRedirect changeQuickRedirect = TraceUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(o, null, changeQuickRedirect, true, "48996a48b8503c85b4149747a423bef8", 4611686018427387904L)) {
            return ((Integer) (PatchProxy.accessDispatch(o, null, changeQuickRedirect, true, "48996a48b8503c85b4149747a423bef8"))).intValue();
        }

        // pendingCount is returned unchanged when trace is null or has no matching SHADOW span;
        // for example, count 7 with a shadow span of batchId 3 returns 3.
        if (trace != null) {
            OnlineTrace.TraceSpan shadowSpan = trace.findSpan(OnlineTrace.TraceThreadType.SHADOW, true);
            if (shadowSpan != null) {
                shadowValue = shadowSpan.batchId;
            }
        }
        return shadowValue;
    }
}
