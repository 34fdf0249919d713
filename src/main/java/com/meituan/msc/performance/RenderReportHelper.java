/*
 * Builds render-performance reports from first-frame (FFP) timing events, with two entry points
 * gated by opposite settings of MSCRenderReportsConfig.isRenderPerfTraceReportFFP. The
 * report-event path sends two metric records through MSCReporter. The page-info path returns a tag
 * map for the caller to attach. Both paths pass through buildRenderRecord, which stops, reports
 * and then clears the shared PerformanceReporter, so its collected data is used once per call.
 * traceToJson turns an OnlineTrace into compact JSON, stops the trace and the UI dispatch monitor,
 * and always hands the last batch's JS span, or null, to the renderer.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.msc.blink.Constants2;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RenderReportHelper {
    /**
     * Checked first by every method here: when PatchProxy.isSupport accepts the call, the method
     * returns whatever accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据FFP上报事件上报渲染耗时，出错时只记录日志
     */
    public static void reportFFP(@NonNull FFPReportListener.IReportEvent event, PerformanceReporter reporter, OnlineTrace primaryTrace, View container, @NonNull NativeRenderer renderer) {
        Object[] objArr = {event, reporter, primaryTrace, container, renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "80304d6870752bca28f8be72a47bb030", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "80304d6870752bca28f8be72a47bb030");
            return;
        }
        // Any exception from building or sending, including one from a null reporter, is logged
        // and swallowed, so the FFP callback never throws.
        try {
            reportFFPFromReportEvent(event, reporter, primaryTrace, container, renderer);
        } catch (Exception e) {
            ErrorReporter.error("RenderReportHelper", e, new Object[]{"reportFFP error"});
        }
    }

    /**
     * 按照ffpPageInfo的格式收集数据，出错时返回空Map
     */
    public static java.util.Map<String, Object> collectFFPPageInfoData(@NonNull FFPPageInfo event, PerformanceReporter perfReporter, OnlineTrace primaryTrace, View container, @NonNull NativeRenderer renderer) {
        Object[] objArr = {event, perfReporter, primaryTrace, container, renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a03a1a4ab676641c52f6d851d4ba90aa", 4611686018427387904L)) {
            return (java.util.Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a03a1a4ab676641c52f6d851d4ba90aa");
        }
        try {
            return buildFFPPageInfoParams(event, perfReporter, primaryTrace, container, renderer);
        } catch (Exception e) {
            ErrorReporter.error("RenderReportHelper", e, new Object[]{"reportFFP error"});
            // On failure the caller gets an immutable empty map, so it must not try to add entries
            // to the result.
            return Collections.emptyMap();
        }
    }

    private static void reportFFPFromReportEvent(@NonNull FFPReportListener.IReportEvent event, PerformanceReporter reporter, OnlineTrace trace, View view, @NonNull NativeRenderer renderer) {
        Object[] objArr = {event, reporter, trace, view, renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "230fd0e2a4a022a45114f1c7eeed2041", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "230fd0e2a4a022a45114f1c7eeed2041");
        } else if (!MSCRenderReportsConfig.isFFPPerfTraceEnabled() || MSCRenderReportsConfig.isRenderPerfTraceReportFFP()) {
        } else {
            // Work happens here only when the FFP perf trace is enabled and reporting through FFP
            // page info is off; otherwise the page-info path owns the report and this method does
            // nothing.
            ErrorReporter.info("RenderReportHelper", "reportFFPFromReportEvent, lastUpdateId:", renderer.getLastUpdateId(event.startTimeInMs(), event.endTimeInMs()));
            // This consumes the reporter's data: it is stopped, its spend times are reported, and
            // it is cleared before the trace JSON is built.
            RenderSpendTimeStatistic statistic = buildRenderRecord(null, event, reporter);
            if (statistic == null) {
                return;
            }
            // isFSP is false, so the trace and the monitor are stopped but not reset.
            JSONObject traceJson = traceToJson(trace, event.startTimeInMs(), event.endTimeInMs(), false, renderer);
            // par is the container's aspect ratio, for example 1920 / 1080 ≈ 1.78. Float division
            // by a zero width gives Infinity, or NaN when the height is also zero, rather than
            // throwing.
            float par = view != null ? (float) view.getHeight() / view.getWidth() : 0.0f;
            MSCReporter mscReporter = new MSCReporter();
            // The fallback to an empty map lets the extra.get calls below return null tags instead
            // of failing when the event carries no extras.
            java.util.Map<String, Object> extra = event.extraMap() != null ? event.extraMap() : Collections.emptyMap();
            // Full record: every extra tag plus the spend times, with the FFP duration as its
            // value.
            mscReporter.once("msc.native.render.ffp").addTags(event.extraMap()).addTags(statistic.getSpendTimes()).addTag("par", Float.valueOf(par)).addTag("ffpStartTS", extra.get("ffpStartTS")).addTag("blink_online_trace", traceJson).setValue((double) event.ffpInMs()).send();
            // Slim record: a fixed subset of extra keys, and any key absent from the extras is
            // sent as a null tag. It shares the same trace JSON, spend times and value.
            mscReporter.once("msc.native.render.pure.ffp").addTag("$sr", extra.get("$sr")).addTag("fillInMs", extra.get("fillInMs")).addTag("ffpStartTS", extra.get("ffpStartTS")).addTag("fType", extra.get("fType")).addTag("lType", extra.get("lType")).addTag("costMs", extra.get("costMs")).addTag("appId", extra.get("appId")).addTag("purePath", extra.get("purePath")).addTag("pkgMode", extra.get("pkgMode")).addTag("widget", extra.get("widget")).addTag("runtimePageCount", extra.get("runtimePageCount")).addTag("runtimeHistoryPageCount", extra.get("runtimeHistoryPageCount")).addTag("serviceInitialState", extra.get("serviceInitialState")).addTag("blink_online_trace", traceJson).addTags(statistic.getSpendTimes()).addTag("par", Float.valueOf(par)).setValue((double) event.ffpInMs()).send();
        }
    }

    private static java.util.Map<String, Object> buildFFPPageInfoParams(@NonNull FFPPageInfo event, PerformanceReporter perfReporter, OnlineTrace primaryTrace, View container, NativeRenderer renderer) {
        Object[] objArr = {event, perfReporter, primaryTrace, container, renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f8a8bfb27abc6cfea670ef2f6fd62214", 4611686018427387904L)) {
            return (java.util.Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f8a8bfb27abc6cfea670ef2f6fd62214");
        } else if (!MSCRenderReportsConfig.isRenderPerfTraceReportFFP()) {
            // The setting is off, so no tags are contributed and the reporter is left untouched.
            return Collections.emptyMap();
        } else {
            // Unlike the report-event path, the trace is serialized and stopped before
            // buildRenderRecord consumes the reporter.
            JSONObject traceJson = traceToJson(primaryTrace, event.getStartTimeMills(), event.getEndTimeMills(), false, renderer);
            ErrorReporter.info("RenderReportHelper", "reportFFPFromFFPPageInfo");
            final java.util.Map<String, Object> trackParams = new ArrayMap<>();
            RenderSpendTimeStatistic statistic = buildRenderRecord(event, null, perfReporter);
            if (statistic == null) {
                return Collections.emptyMap();
            }
            float par = container != null ? (float) container.getHeight() / container.getWidth() : 0.0f;
            trackParams.putAll(statistic.getSpendTimes());
            trackParams.put("par", Float.valueOf(par));
            // setDataCount comes from the statistic's "bdcc" tag and may be null if that tag was
            // never recorded.
            trackParams.put("setDataCount", statistic.getTag("bdcc"));
            trackParams.put("blink_online_trace", traceJson);
            java.util.Map<String, ?> extraTags = event.getTags();
            if (extraTags != null) {
                // The node count is copied only when the page info carries tags; otherwise the key
                // is absent rather than null.
                trackParams.put("componentNodeCount", extraTags.get("ffp_tree_view_count"));
            }
            return trackParams;
        }
    }

    /**
     * Exactly one source is expected. If both are given, ffpEvent wins because it is assigned
     * last. If neither is given, null is returned after the reporter has been stopped but without
     * clearing it.
     */
    private static RenderSpendTimeStatistic buildRenderRecord(FFPPageInfo ffpPageInfo, FFPReportListener.IReportEvent ffpEvent, PerformanceReporter reporter) {
        Object[] objArr = {ffpPageInfo, ffpEvent, reporter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5b8263d66238992f9c3ffb849cfe3d5d", 4611686018427387904L)) {
            return (RenderSpendTimeStatistic) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5b8263d66238992f9c3ffb849cfe3d5d");
        }
        // The reporter is stopped before its traces are read, so the statistic sees a fixed set of
        // data.
        reporter.stop();
        RenderSpendTimeStatistic.RenderTimeParams renderParams = null;
        if (ffpPageInfo != null) {
            renderParams = new RenderSpendTimeStatistic.RenderTimeParams(ffpPageInfo.getStartTimeMills(), ffpPageInfo.getEndTimeMills(), ffpPageInfo.getTags());
        }
        if (ffpEvent != null) {
            renderParams = new RenderSpendTimeStatistic.RenderTimeParams(ffpEvent.startTimeInMs(), ffpEvent.endTimeInMs(), ffpEvent.extraMap());
        }
        if (renderParams == null) {
            return null;
        }
        RenderSpendTimeStatistic statistic = new RenderSpendTimeStatistic(renderParams, reporter.getPrimaryTrace(), reporter.getSecondaryTrace(), reporter.getReporter());
        // The spend times are reported inside the statistic before the reporter is cleared,
        // because clearing could drop the traces it reads.
        statistic.reportRenderSpendTime();
        reporter.clear();
        return statistic;
    }

    /**
     * Keys written: ffpStart; ffpValue, which is end minus start; fj, fs and fu for the
     * whole-thread spans; cu for the current update span; lu, lj and ls for the last update batch;
     * detail, lb and dc for the per-batch breakdown; ui_mm; and shadow statistics. start is passed
     * to every writeTo call as the reference time.
     */
    public static JSONObject traceToJson(OnlineTrace trace, long start, long end, boolean isFSP, NativeRenderer renderer) {
        Object[] objArr = {trace, new Long(start), new Long(end), Byte.valueOf(isFSP ? (byte) 1 : 0), renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4c7667be711253a3422e125614fe08e0", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4c7667be711253a3422e125614fe08e0");
        }
        JSONObject traceJson = new JSONObject();
        // With no trace, the renderer's span is cleared and an empty object is returned, and no
        // monitor is stopped.
        if (trace == null) {
            renderer.setTraceSpan((OnlineTrace.TraceSpan) null);
            return traceJson;
        }
        // 最后一次更新批次的JS span，无论成功与否最终都交给renderer
        OnlineTrace.TraceSpan mainSpan = null;
        try {
            traceJson.put("ffpStart", start);
            long spendTime = end - start;
            traceJson.put("ffpValue", spendTime);
            OnlineTrace.TraceSpan jsSpan = trace.getSpan(OnlineTrace.TraceThreadType.JS);
            if (jsSpan != null) {
                jsSpan.writeTo("fj", traceJson, start);
            }
            OnlineTrace.TraceSpan shadowSpan = trace.getSpan(OnlineTrace.TraceThreadType.SHADOW);
            if (shadowSpan != null) {
                shadowSpan.writeTo("fs", traceJson, start);
            }
            OnlineTrace.TraceSpan uiSpan = trace.getSpan(OnlineTrace.TraceThreadType.UI);
            if (uiSpan != null) {
                uiSpan.writeTo("fu", traceJson, start);
            }
            OnlineTrace.TraceSpan renderSpan = trace.getCurrentUpdateSpan(start, end);
            if (renderSpan != null) {
                renderSpan.writeTo("cu", traceJson, start);
            }
            // With SR enabled, the current update span doubles as the last update span. Otherwise
            // it is replaced by the last update span in the window, which may be null, and that
            // skips every batch-specific key below.
            if (!renderer.enableSR()) {
                renderSpan = trace.getLastUpdateSpan(start, end);
            }
            LooperDispatchMonitor uiMonitor = renderer.getDispatchMonitor();
            if (renderSpan != null) {
                renderSpan.writeTo("lu", traceJson, start);
                // This JS span of the rendered batch is what the finally block hands to the
                // renderer.
                mainSpan = trace.getBatchSpan(OnlineTrace.TraceThreadType.JS, renderSpan.batchId);
                if (mainSpan != null) {
                    mainSpan.writeTo("lj", traceJson, start);
                }
                OnlineTrace.TraceSpan shadowSpan2 = trace.getBatchSpan(OnlineTrace.TraceThreadType.SHADOW, renderSpan.batchId);
                if (shadowSpan2 != null) {
                    shadowSpan2.writeTo("ls", traceJson, start);
                }
                // The per-batch breakdown is written only for batch ids up to 12, which caps the
                // loop at 13 batches and keeps the JSON small.
                if (renderSpan.batchId <= 12) {
                    JSONObject periodJson = new JSONObject();
                    traceJson.put("detail", periodJson);
                    int batchCount = 0;
                    long dueTime = -1;
                    for (int batchId = 0; batchId <= renderSpan.batchId; batchId++) {
                        int count = 0;
                        OnlineTrace.TraceSpan jsSpan2 = trace.getBatchSpan(OnlineTrace.TraceThreadType.JS, batchId);
                        if (jsSpan2 != null) {
                            jsSpan2.writeTo("js_" + batchId, periodJson, start);
                            count = 0 + 1;
                        }
                        OnlineTrace.TraceSpan shadowSpan3 = trace.getBatchSpan(OnlineTrace.TraceThreadType.SHADOW, batchId);
                        if (shadowSpan3 != null) {
                            shadowSpan3.writeTo("sh_" + batchId, periodJson, start);
                            count++;
                        }
                        OnlineTrace.TraceSpan uiSpan2 = trace.getBatchSpan(OnlineTrace.TraceThreadType.UI, batchId);
                        if (uiSpan2 != null) {
                            JSONObject uiSpanJson = uiSpan2.writeTo("ui_" + batchId, periodJson, start);
                            // The "mm" slice covers the gap from the previous complete batch's UI
                            // end to this batch's UI start. It exists only when the previous batch
                            // had all three spans, which makes dueTime positive.
                            if (uiMonitor != null && dueTime > 0) {
                                uiMonitor.slice(dueTime, uiSpan2.start.timeMs).writeTo(uiSpanJson, "mm", start);
                            }
                            count++;
                        }
                        // 三个线程都有记录的批次才计数，并记下UI结束时间供下一批次使用
                        if (count == 3) {
                            batchCount++;
                            dueTime = uiSpan2.end.timeMs;
                        } else {
                            dueTime = -1;
                        }
                    }
                    traceJson.put("lb", renderSpan.batchId);
                    traceJson.put("dc", batchCount);
                }
                if (uiMonitor != null) {
                    // ui_mm covers UI-thread dispatch from the end of the rendered batch to the
                    // FFP end time.
                    uiMonitor.slice(renderSpan.end.timeMs, end).writeTo(traceJson, "ui_mm", start);
                }
            }
            // Every non-null trace is stopped here, whether or not a render span was found. Trace
            // and monitor are reset only for first-screen (FSP) calls.
            trace.stopTrace();
            if (uiMonitor != null) {
                uiMonitor.stop();
            }
            if (isFSP) {
                trace.reset();
                if (uiMonitor != null) {
                    uiMonitor.reset();
                }
            }
            List<TraceEntry> entries = OnlineTrace.toEntryList(trace.getRecords());
            if (entries.isEmpty()) {
                return traceJson;
            }
            // The largest batch id among entries tagged with the bdcc name bounds the statistics.
            // If no such entry exists, no "shadow" section is written.
            Integer maxBatchId = null;
            Iterator<TraceEntry> it = entries.iterator();
            while (it.hasNext()) {
                TraceEntry entry = it.next();
                if (TextUtils.equals(Constants2.BdcConstants.tag, entry.getName())) {
                    if (maxBatchId != null && entry.getBatchId() <= maxBatchId.intValue()) {
                        continue;
                    }
                    maxBatchId = entry.getBatchId();
                }
            }
            if (maxBatchId != null) {
                // Both clocks are sampled once to map nanoTime-based entry starts to wall-clock
                // time. Example: currTimeInMs is 10000, the entry started 3000 ms of nanoTime ago,
                // and start is 6000, so sw = 10000 − 3000 − 6000 = 1000.
                long currTimeInNs = System.nanoTime();
                long currTimeInMs = System.currentTimeMillis();
                JSONObject shadowTimeJson = new JSONObject();
                JSONObject statJson = new JSONObject();
                traceJson.put("shadow", statJson);
                Iterator<TraceEntry> it2 = entries.iterator();
                while (it2.hasNext()) {
                    TraceEntry entry2 = it2.next();
                    int entryBatchId = entry2.getBatchId();
                    // 汇总只统计不晚于最后一次bdcc及渲染批次的条目
                    if (entryBatchId <= maxBatchId.intValue() && (renderSpan == null || entryBatchId <= renderSpan.batchId)) {
                        String tag = entry2.getName();
                        if (statJson.has(tag)) {
                            JSONObject itemJson = statJson.getJSONObject(tag);
                            // The casts match what was stored: put with a long boxes a Long, and
                            // put with the literal 1 boxes an Integer.
                            long costTimeInNs = ((Long) itemJson.get("totalTimeNs")).longValue() + entry2.getDurationNs();
                            int count2 = ((Integer) itemJson.get("count")).intValue() + 1;
                            itemJson.put("totalTimeNs", costTimeInNs);
                            itemJson.put("count", count2);
                        } else {
                            JSONObject itemJson2 = new JSONObject();
                            itemJson2.put("totalTimeNs", entry2.getDurationNs());
                            itemJson2.put("count", 1);
                            statJson.put(tag, itemJson2);
                        }
                    }
                    // Periods ignore the batch filter and keep only entries shorter than the FFP
                    // duration. They are keyed "i_<batchId>", so a later entry with the same name
                    // and batch overwrites an earlier one.
                    String periodTag = entry2.getName();
                    JSONObject periodItemJson;
                    if (shadowTimeJson.has(periodTag)) {
                        periodItemJson = shadowTimeJson.optJSONObject(periodTag);
                    } else {
                        periodItemJson = new JSONObject();
                        shadowTimeJson.put(periodTag, periodItemJson);
                    }
                    JSONObject timeJson = new JSONObject();
                    if (periodItemJson != null && TimeUnit.NANOSECONDS.toMillis(entry2.getEndNs() - entry2.getStartNs()) < spendTime) {
                        periodItemJson.put("i_" + entry2.getBatchId(), timeJson);
                        timeJson.put("sw", (currTimeInMs - TimeUnit.NANOSECONDS.toMillis(currTimeInNs - entry2.getStartNs())) - start);
                        timeJson.put("d", TimeUnit.NANOSECONDS.toMillis(entry2.getEndNs() - entry2.getStartNs()));
                    }
                }
                statJson.put("shadow_period", shadowTimeJson);
                // The bdcc entry serves only as the batch bound, so it is dropped from the totals
                // but stays in shadow_period.
                statJson.remove(Constants2.BdcConstants.tag);
            }
        } catch (Exception e) {
            // On error the JSON built up to that point is still returned.
            ErrorReporter.error("RenderReportHelper", e, new Object[]{"Failed to convert trace data to JSON"});
        } finally {
            // Runs on every path after the null-trace check, including exceptions, so the
            // renderer's span always reflects this call: null when no render batch was found.
            renderer.setTraceSpan(mainSpan);
        }
        return traceJson;
    }
}
