/*
 * Keeps one shared map from each JsHost container to its TitansTimingReport, so a report can be
 * stored, looked up and dropped per container. Callers reach the single instance through
 * getInstance. They register a report with setTitansTimingReport, read it with
 * getTitansTimingReport, and remove it with onContainerDestroy when the container goes away. Each
 * method first asks PatchProxy whether to hand the call to PatchProxy.accessDispatch, and runs its
 * own body only when it does not.
 */
package com.dianping.titans.utils;

import com.dianping.titans.js.JsHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.performance.TitansTimingReport;

import java.util.HashMap;
import java.util.Map;

public class TitansTimingReportOld {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uses HashMap semantics keyed by the JsHost object, so the entry lives exactly as long as the
     * caller keeps it.
     */
    private Map<JsHost, TitansTimingReport> containerMap;
    public static class SingleHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingleHolder is first initialized, which the JVM does once, so every
         * getInstance call returns this same object.
         */
        private static final TitansTimingReportOld sInstance = new TitansTimingReportOld();
    }
    //单例
    private TitansTimingReportOld() {
        // When PatchProxy takes over here, the dispatched code replaces the whole constructor
        // body, including creation of containerMap.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5725168379d629fb413904652748528b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5725168379d629fb413904652748528b");
        } else {
            containerMap = new HashMap<>();
        }
    }

    public static TitansTimingReportOld getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "00dcc081039e935f59a5fba42be44cc0", 4611686018427387904L)) {
            return (TitansTimingReportOld) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "00dcc081039e935f59a5fba42be44cc0");
        } else {
            return SingleHolder.sInstance;
        }
    }

    /**
     * 当container销毁时清楚该container对应的titansTimingReport
     * */
    public void onContainerDestroy(JsHost host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "c9684f6f3d61dd9d8ca9a6638da90212", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "c9684f6f3d61dd9d8ca9a6638da90212");
        } else {
            // Removing a host with no entry does nothing. Without this call, the singleton would
            // keep the host and its report reachable.
            containerMap.remove(host);
        }
    }

    public TitansTimingReport getTitansTimingReport(JsHost host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "8ff77a76e3775542a0ddb6654eec5223", 4611686018427387904L)) {
            return (TitansTimingReport) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "8ff77a76e3775542a0ddb6654eec5223");
        } else {
            // Returns null for a host that was never set or has already been removed.
            return containerMap.get(host);
        }
    }

    public void setTitansTimingReport(JsHost host, TitansTimingReport report) {
        if (PatchProxy.isSupport(new Object[]{host, report}, this, changeQuickRedirect, false, "1e285c328d3b497ed0dba9b6c5a0e9d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, report}, this, changeQuickRedirect, false, "1e285c328d3b497ed0dba9b6c5a0e9d0");
        } else {
            // Replaces any earlier report stored for the same host.
            containerMap.put(host, report);
        }
    }

}
