/*
 * Static entry point for performance records reported from the JS side, with all state in static
 * fields shared by every caller. report stamps each record with the "js" category and routes it by
 * completeness: complete records go to listReporter, whose snapshot getRecords returns, and
 * incomplete ones go to pageReporter. pageReporter is built with the same reportSwitch config that
 * isEnabled reads. Both reporters are also exposed as PerfReporter for callers that need them
 * directly.
 */
package com.meituan.msc.trace.interfaces;

import com.meituan.msc.util.perf.CompositeRecorder;
import com.meituan.msc.util.perf.DumpRecorder;
import com.meituan.msc.util.perf.PerfConfig;
import com.meituan.msc.util.perf.PerfRecord;
import com.meituan.msc.util.perf.PerfReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 小程序附带的性能采集报告API
 */
public final class PerfTraceFacade {
    /**
     * Redirect slot checked at the top of most methods; when PatchProxy.isSupport returns true the
     * call is handed to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with pageReporter through its constructor, so isEnabled reports the same switch
     * object that reporter was given.
     */
    private static final PerfConfig reportSwitch = new PerfConfig();

    private static final CompositeRecorder listReporter = new CompositeRecorder();
    private static final DumpRecorder pageReporter = new DumpRecorder(reportSwitch);

    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2e89db1a891c261fb1820f7fb662373c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2e89db1a891c261fb1820f7fb662373c");
        }
        return reportSwitch.isEnabled();
    }

    public static long getElapsedTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "88b4568b36cf620a5eff0655a054c835", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "88b4568b36cf620a5eff0655a054c835");
        }
        return PerfRecord.now();
    }

    public static List<PerfRecord> getRecords() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1a8bd63cfca44498b0ff86a21b980ebd", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1a8bd63cfca44498b0ff86a21b980ebd");
        }
        // Only complete records reach listReporter, so records sent to pageReporter never appear
        // in this list.
        return listReporter.snapshot();
    }

    public static void report(PerfRecord perfRecord) {
        if (PatchProxy.isSupport(new Object[]{perfRecord}, null, changeQuickRedirect, true, "15d1a0ff4f0806330cc092e67a9e86d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{perfRecord}, null, changeQuickRedirect, true, "15d1a0ff4f0806330cc092e67a9e86d1");
            return;
        }
        // Overwrites any category already on the caller's record; a null record throws
        // NullPointerException here.
        perfRecord.setCategory("js");
        // Complete records are collected for getRecords; all others go to the dump-based page
        // reporter.
        if (perfRecord.isComplete()) {
            listReporter.add(perfRecord);
        } else {
            pageReporter.add(perfRecord);
        }
    }

    public static PerfReporter getListReporter() {
        return listReporter;
    }

    public static PerfReporter getPageReporter() {
        return pageReporter;
    }
}
