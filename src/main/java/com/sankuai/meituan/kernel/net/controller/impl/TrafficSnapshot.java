/*
 * Freezes one moment of RequestMonitor's counters. The constructor copies both count maps into new
 * HashMaps and computes the in-flight total once, so later changes to the source maps do not alter
 * the snapshot. Whether the conf category is left out of that total is read from TunnelConfig at
 * construction and kept in excludeHorn. Snapshots taken under different settings can therefore
 * have totals summed differently, and the getters return the stored copies themselves.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;

import java.util.HashMap;
import java.util.Map;

public class TrafficSnapshot {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Long> categoryCounts;//RequestMonitor.activeCounts 的 HashMap 拷贝
    private Map<String, Long> pendingCounts; //RequestMonitor.tunnelCounts 的 HashMap 拷贝
    /**
     * The third constructor argument, stored as is; RequestMonitor passes its start sequence count
     * here, not a clock value.
     */
    private long timestamp;
    /**
     * Sum of categoryCounts at construction, without conf when excludeHorn is set; RequestMonitor
     * ranks snapshots by it.
     */
    private long peakCount;
    private boolean excludeHorn;

    public TrafficSnapshot(Map<String, Long> categoryCounts, Map<String, Long> pendingCounts, long timestamp) {
        Object[] args = {categoryCounts, pendingCounts, new Long(timestamp)};
        ChangeQuickRedirect changeQuickRedirect = TrafficSnapshot.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "304f8ddbc877c60276e26bfbe261843f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "304f8ddbc877c60276e26bfbe261843f");
            return;
        }
        this.categoryCounts = new HashMap<String, Long>(categoryCounts);
        this.timestamp = timestamp;
        excludeHorn = TunnelConfig.isExcludeHornEnabled();
        // Summed from the copy, so the total matches the stored categoryCounts even if the source
        // map changes meanwhile.
        peakCount = sumCounts(this.categoryCounts,excludeHorn);
        this.pendingCounts = new HashMap<String, Long>(pendingCounts);
    }

    /**
     * A null or empty map gives 0, and null keys and null values are skipped. Example: {api=2,
     * conf=1, img=3} gives 6, or 5 with excludeConfig.
     */
    private static long sumCounts(Map<String, Long> categoryCounts, boolean excludeConfig) {
        Object[] args = {categoryCounts, new Byte(excludeConfig ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TrafficSnapshot.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "92318d0104a17bcffbd864bc0b813e2a",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "92318d0104a17bcffbd864bc0b813e2a");
        }
        if (categoryCounts == null || categoryCounts.isEmpty()) {
            return 0L;
        }

        long sum = 0L;
        for (String key : categoryCounts.keySet()) {
            if (key == null) {
                continue;
            }

            if (excludeConfig && key.equals("conf")) {
                continue;
            }

            Long val = categoryCounts.get(key);
            if (val != null) {
                sum += val;
            }
        }
        return sum;
    }

    public boolean isExcludeHorn() {
        return excludeHorn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<String, Long> getCategoryCounts() {
        return categoryCounts;
    }

    public Map<String, Long> getPendingCounts() {
        return pendingCounts;
    }

    public long getPeakCount() {
        return peakCount;
    }
}
