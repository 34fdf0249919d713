/*
 * Reports timings for JS imports in the render runtime under the single metric
 * "msc.render.js.import.duration", with one method per import outcome. Each method computes
 * elapsed nanoseconds from a System.nanoTime() start and passes tag pairs to ReportHelper. All
 * outcomes except onEventCancel send unconditionally with an error code and an "ex" message, while
 * onEventCancel sends code 0 only when sampling allows it. isEnabled reads a render config switch,
 * and collectReport builds a per-page tag map of text-measure and pre-render flags.
 */
package com.meituan.msc.report;

import android.util.Log;

import com.meituan.msc.common.utils.RomUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.modules.engine.RuntimeReporter;
import com.meituan.msc.modules.reporter.EventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class JsImportReporter implements EventReporter {
    /**
     * Patch hook shared by every method: when PatchProxy.isSupport accepts the boxed arguments and
     * the method key, accessDispatch runs instead and the body below is skipped; otherwise the
     * body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onEventStart(RuntimeReporter reporter, long startTime, String resUrl) {
        Object[] args = {reporter, new Long(startTime), resUrl};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        // A supported patch takes over the whole call, and returning here keeps the original
        // report from also being sent.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8249ff48f0d8bd1faccbc4d69e174408",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8249ff48f0d8bd1faccbc4d69e174408");
            return;
        }
        // Elapsed time is nanoTime minus startTime, so startTime must itself come from
        // System.nanoTime(); for example, a start of 1,000,000 and a current value of 3,500,000
        // report 2,500,000 ns. This path sends with errorCode -1005 and "js resource is null"
        // whatever the sampling config says.
        ReportHelper.reportDuration(reporter, "msc.render.js.import.duration",
                System.nanoTime() - startTime,
                "errorCode", -1005, "fileName", resUrl, "ex", "js resource is null");
    }

    @Override
    public void onEventEnd(RuntimeReporter reporter, long startTime, String resUrl) {
        Object[] args = {reporter, new Long(startTime), resUrl};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d1073f8ff717521f86cf1b30e4a50acf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d1073f8ff717521f86cf1b30e4a50acf");
            return;
        }
        // Uses the same metric and the same code -1005 as onEventStart, so the two cases are told
        // apart only by the "ex" message.
        ReportHelper.reportDuration(reporter, "msc.render.js.import.duration",
                System.nanoTime() - startTime,
                "errorCode", -1005, "fileName", resUrl, "ex", "file not exists");
    }

    @Override
    public void onEventError(RuntimeReporter reporter, long startTime, String resUrl, Exception e) {
        Object[] args = {reporter, new Long(startTime), resUrl, e};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "63474c7a3073555a0db7ab87ffff0161",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "63474c7a3073555a0db7ab87ffff0161");
            return;
        }
        // Uses code -1003 and puts the full stack trace of e into "ex", so this tag can span many
        // lines.
        ReportHelper.reportDuration(reporter, "msc.render.js.import.duration",
                System.nanoTime() - startTime,
                "errorCode", -1003, "fileName", resUrl, "ex", Log.getStackTraceString(e));
    }

    @Override
    public void onEventCancel(RuntimeReporter reporter, long startTime, String resUrl) {
        Object[] args = {reporter, new Long(startTime), resUrl};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c6e0758da977d2cca4874eee67428848",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c6e0758da977d2cca4874eee67428848");
            return;
        }
        // Unlike the other outcomes, this goes through reportDurationIfEnabled, so the code-0
        // entry is sent only when MSCRenderReportsConfig samples this metric name, and then with
        // send() rather than sendImmediately(). No "ex" tag is added here.
        ReportHelper.reportDurationIfEnabled(reporter, "msc.render.js.import.duration",
                System.nanoTime() - startTime,
                "errorCode", 0, "fileName", resUrl);
    }

    @Override
    public boolean isEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4aefe4aca20ae65a408aed7e2e67b466",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "4aefe4aca20ae65a408aed7e2e67b466");
        }
        // No value is cached in this class, so each call reads the switch afresh.
        return MSCRenderConfig.isEnableReportRenderMessage();
    }

    @Override
    public Map<String, Object> collectReport(int id, String appId, String pagePath) {
        Object[] args = {new Integer(id), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect = JsImportReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1aee1a31f2b86ddc6fecf49fe020b5cf",
                4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "1aee1a31f2b86ddc6fecf49fe020b5cf");
        }
        // Booleans are stored as the integers 1 or 0, and a fresh HashMap is built on every call.
        Map<String, Object> tags = new HashMap<>();
        tags.put("enableSGStoreTextMeasureOpt",
                (MSCRenderConfig.isEnableTextMeasureOptimizeForFPS() ? 1 : 0));
        // Plain concatenation with no separator, so a ROM named "R" at version "12" gives "R12".
        tags.put("romInfoForTextMeasure",
                RomUtils.getRomName() + RomUtils.getRomVersion());
        tags.put("enableSGStoreRListPreRenderOpt",
                (MSCRenderPageConfig.isEnableRListPreRenderOpt(id) ? 1 : 0));
        // Of the four tags, only this one depends on appId and pagePath as well as id.
        tags.put("rListPreRenderWhiteList",
                (MSCRenderPageConfig.isInRListPreRenderWhiteList(id, appId, pagePath) ? 1 : 0));
        return tags;
    }
}
