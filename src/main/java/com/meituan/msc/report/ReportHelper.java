/*
 * Turns a duration and trailing tag arguments into a report entry on a Reporter. reportDuration
 * and reportDurationIfEnabled both funnel into reportDurationWithFlag, which drops a null
 * reporter, applies sampling unless the flag forces sending, adds a default errorCode and hands
 * off to reportEntry. The same boolean both bypasses sampling and selects sendImmediately() over
 * send().
 */
package com.meituan.msc.report;

import com.meituan.msc.common.report.ReportBuilder;
import com.meituan.msc.common.utils.MapBuilder2;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.Reporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ReportHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportDuration(Reporter reporter, String name, double value, Object... objs) {
        Object[] args = {reporter, name, new Double(value), objs};
        ChangeQuickRedirect changeQuickRedirect = ReportHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "30c020d5080ab385be3657a74a444d53",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "30c020d5080ab385be3657a74a444d53");
            return;
        }
        // Passing true skips the sampling check and makes reportEntry use sendImmediately().
        reportDurationWithFlag(reporter, name, value, true, objs);
    }

    public static void reportDurationIfEnabled(Reporter reporter, String name, double value, Object... objs) {
        Object[] args = {reporter, name, new Double(value), objs};
        ChangeQuickRedirect changeQuickRedirect = ReportHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4767b0def2b5c49ad1a6db58424bfab3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4767b0def2b5c49ad1a6db58424bfab3");
            return;
        }
        // Passing false means the entry is sent only if the metric name is sampled, and then
        // through send().
        reportDurationWithFlag(reporter, name, value, false, objs);
    }

    public static void reportDurationWithFlag(Reporter reporter, String name, double value, boolean report, Object... objs) {
        Object[] args = {reporter, name, new Double(value), new Byte(report ? (byte) 1 : (byte) 0), objs};
        ChangeQuickRedirect changeQuickRedirect = ReportHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5b8cf5c44abc3ac3befa7379b71ff68f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5b8cf5c44abc3ac3befa7379b71ff68f");
            return;
        }
        if (reporter == null) {
            return;
        }
        // Short-circuit: when report is true, MSCRenderReportsConfig.isSampled is never consulted.
        if (report || MSCRenderReportsConfig.isSampled(name)) {
            Map<String, Object> tags = MapBuilder2.toMap(objs);
            // A caller's own errorCode is kept; otherwise 0 is added, so every entry sent from
            // here carries an errorCode tag.
            if (!tags.containsKey("errorCode")) {
                tags.put("errorCode", 0);
            }
            // immediate is always true on this path, and only report varies.
            reportEntry(reporter, name, true, value, report, tags);
        }
    }

    public static void reportEntry(Reporter reporter, String name, boolean immediate, double value, boolean report, Map<String, Object> tags) {
        Object[] args = {reporter, name, new Byte(immediate ? (byte) 1 : (byte) 0), new Double(value),
                new Byte(report ? (byte) 1 : (byte) 0), tags};
        ChangeQuickRedirect changeQuickRedirect = ReportHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "dc56c675e334c238788765ed65871279",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "dc56c675e334c238788765ed65871279");
            return;
        }
        if (reporter == null) {
            return;
        }
        ReportBuilder builder = reporter.buildEntry(name, immediate).value(value).tags(tags);
        // The builder chain above has already set the value and tags; report only chooses which
        // send method finishes it.
        if (report) {
            builder.sendImmediately();
        } else {
            builder.send();
        }
    }
}
