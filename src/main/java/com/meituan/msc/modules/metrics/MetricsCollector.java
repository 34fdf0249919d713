/*
 * Gathers performance records into one CompositeRecorder and exposes a PerfReporter built over
 * that same recorder. Records arrive one at a time through recordFrame, which tags and filters
 * them, or in bulk through addFrames, which adds them as given. getFrames reads back a snapshot.
 * Each method except getReporter first asks PatchProxy whether a redirect is registered and, if
 * so, dispatches there instead of running its own body.
 */
package com.meituan.msc.modules.metrics;

import com.meituan.msc.util.perf.CompositeRecorder;
import com.meituan.msc.util.perf.PerfRecord;
import com.meituan.msc.util.perf.PerfReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MetricsCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CompositeRecorder collector;
    private PerfReporter reporter;

    public MetricsCollector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7bc1d0ecb37d4ad068795514e52c6db4", 4611686018427387904L)) {
            // The reporter is constructed over this same recorder instance, not a separate one.
            this.collector = new CompositeRecorder();
            this.reporter = new PerfReporter(this.collector);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7bc1d0ecb37d4ad068795514e52c6db4");
        }
    }

    public PerfReporter getReporter() {
        return this.reporter;
    }

    public void recordFrame(PerfRecord perfRecord) {
        Object[] objArr = {perfRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "481dc92360fd973812aa6a1ca417d129", 4611686018427387904L)) {
            // The source is set to "js" before the validity check, so even a rejected record is
            // tagged. Records failing isValid are dropped.
            perfRecord.setSource("js");
            if (perfRecord.isValid()) {
                this.collector.add(perfRecord);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "481dc92360fd973812aa6a1ca417d129");
        }
    }

    public List<PerfRecord> getFrames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ad2783d2f6ffbf30905006a3f953ded", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ad2783d2f6ffbf30905006a3f953ded");
        }
        return this.collector.snapshot();
    }

    public void addFrames(List<PerfRecord> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c381114c2db3bb12b56ad17b2d07fac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c381114c2db3bb12b56ad17b2d07fac");
            return;
        }
        // A null list is ignored. Elements are added without the source tag or the isValid check
        // that recordFrame applies.
        if (list == null) {
            return;
        }
        for (PerfRecord record : list) {
            this.collector.add(record);
        }
    }
}
