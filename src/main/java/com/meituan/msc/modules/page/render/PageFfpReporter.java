/*
 * Listens for first-frame (FFP) report events from the Weaver listener registry and forwards those
 * that belong to this reporter's page to the renderer, the API time reporter, PageReporter and the
 * page itself. register() and unregister() mark the period during which events arrive. onFFPReport
 * drops events whose trace id or page URL (raw, then normalized) does not match, and reportFfp
 * builds a tag map from the event's extras before sending it on. The page, engine and renderer are
 * held only weakly, so each step rechecks them and skips the work tied to any that has been
 * collected.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.msc.common.utils.FFPTraceUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.PriorityInfoHelper;
import com.meituan.msc.modules.api.report.ApiTimeReporter;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineStatsReporter;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.page.PageReporter;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实现 FFP {@link FFPReportListener} 的回调监听器，并进行上报
 */
public class PageFfpReporter implements FFPReportListener {
    /**
     * Held weakly so the globally registered listener does not keep the page alive; once it is
     * cleared, onFFPReport ignores every event.
     */
    private WeakReference<PageController> pageRef;
    /**
     * Compared with the event's pageUrl, first as given and then after PathUtils.normalizePath,
     * and passed to the API time reporter as the page key.
     */
    private String pageUrl;
    private WeakReference<AppEngine> engineRef;
    private WeakReference<BaseRenderer> rendererRef;
    /**
     * Tags from the most recent reportFfp run; null until an event with non-empty extras passes
     * the filters.
     */
    private Map<String, Object> reportParams;

    public PageFfpReporter(PageController page, String url, AppEngine engine, BaseRenderer renderer) {
        pageRef = new WeakReference<>(page);
        this.pageUrl = url;
        engineRef = new WeakReference<>(engine);
        rendererRef = new WeakReference<>(renderer);
    }

    /**
     * Events reach onFFPReport only between this call and unregister.
     */
    public void register() {
        Weaver.getWeaver().registerListener(this, FFPReportListener.class);
    }

    public void unregister() {
        Weaver.getWeaver().unregisterListener(this, FFPReportListener.class);
    }

    /**
     * Both branches require matching trace ids and lead to the same report. The second branch only
     * adds a normalized path comparison, so a URL that differs only in parts normalizePath removes
     * is still reported.
     */
    @Override
    public final void onFFPReport(@NonNull IReportEvent event) {
        PageController page = pageRef.get();
        if (page == null) return;
        String callbackTraceId = FFPTraceUtils.getTraceIdFromReportEvent(event);
        String curPageTraceId = page.getTraceId();
        ErrorReporter.info("MSCFFPReportListener", "onFFPReport, callbackTraceId", callbackTraceId,
                "curPageTraceId", curPageTraceId);
        if (FFPTraceUtils.isTraceIdMatch(callbackTraceId, curPageTraceId)
                && TextUtils.equals(event.pageUrl(), pageUrl)) {
            // pagePath 一致，则上报
            reportFfp(event);
        } else if (FFPTraceUtils.isTraceIdMatch(callbackTraceId, curPageTraceId) && TextUtils.equals(PathUtils.normalizePath(event.pageUrl()), PathUtils.normalizePath(pageUrl))) {
            // 归一化后的路径一致，也上报
            reportFfp(event);
        }
    }

    /**
     * Steps run in a fixed order: renderer record, tag building, API timing, extra tags,
     * first-paint report, page callback, then the perf flush.
     */
    private void reportFfp(@NonNull final IReportEvent event) {
        ErrorReporter.debug("MSCFFPReportListener", "onMSCPageFFPReport");
        PageController page = this.pageRef.get();
        Map<String, Object> extras = event.extraMap();
        // Null or empty extras stop the whole report, so neither the renderer, PageReporter nor
        // the page sees this event.
        if (extras == null || extras.isEmpty()) {
            return;
        }
        BaseRenderer renderer = this.rendererRef.get();
        if (renderer != null) {
            renderer.recordFfpReport(event);
        }
        HashMap<String, Object> tags = new HashMap<>();
        // 从 extraMap 中复制需上报的字段
        String[] fileds = new String[]{
                "mscAppId",
                "mscAppVersion",
                "basePkgVersion",
                "publishId",
                "pagePath",
        };
        // A key missing from extras is still put, with a null value, so these fixed keys are
        // always present in the tag map.
        for (String filed : fileds) {
            tags.put(filed, extras.get(filed));
        }
        final String [] customFileds = {
                "runtimeSource",
                "isFirstPage",
                "isFirstPageV2",
                "isPreCreate",
                "renderType",
                "native_dom_enabled",
                "blink_custom_list_enabled"};
        for (String filed : customFileds) {
            tags.put(filed, extras.get(filed));
        }
        // Every extras key with the sg_ prefix is copied unchanged, in addition to the fixed lists
        // above.
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            if (entry.getKey().startsWith("sg_")) {
                tags.put(entry.getKey(), entry.getValue());
            }
        }
        // The same map object is stored, so tags added further down, such as pageDuration and the
        // css tags, are also visible through getReportParams.
        this.reportParams = tags;

        AppEngine engine = this.engineRef.get();
        PageController page2 = this.pageRef.get();
        // API timing is sent only while the engine exists and is not destroyed; the tag steps
        // after this block run either way.
        if (engine != null && !engine.isDestroyed()) {
            BaseRenderer baseRenderer = this.rendererRef.get();
            String rendererTag = null;
            String pageTrace = "";
            if (baseRenderer != null) {
                baseRenderer.ffpState.pageTrace = pageTrace;
                // The tag is the webview id as text, set only for webview renderers that have an
                // id other than -1; otherwise it stays null.
                if (baseRenderer.getWebViewId() != -1 && baseRenderer.getRendererType() == PageRenderPhase.WEBVIEW) {
                    rendererTag = String.valueOf(baseRenderer.getWebViewId());
                }
            }

            String lifeTime = "";
            boolean isPrePageFFP = false;
            boolean isLastPageFFP = false;
            if (baseRenderer != null) {
                lifeTime = baseRenderer.getLifeTime(event.startTimeInMs(),
                        event.endTimeInMs());
                isPrePageFFP = baseRenderer.ffpState.isPrePageFFP;
                isLastPageFFP = baseRenderer.ffpState.isLastPageFFP;
                // Records on the engine which renderer produced this FFP; shouldSkipLastPageFfp
                // can then force the last-page flag to false.
                engine.setFfpRendererHash(baseRenderer.hashCode());
                if (engine.shouldSkipLastPageFfp()) {
                    isLastPageFFP = false;
                }
            }

            ApiTimeReporter apiTimeReporter = engine.getModule(ApiTimeReporter.class);

            if (apiTimeReporter != null && page2 != null && page2.shouldReportApiTime()) {
                apiTimeReporter.reportPageApiTime(
                        this.pageUrl,
                        event.startTimeInMs(),
                        event.endTimeInMs(),
                        rendererTag,
                        lifeTime, isPrePageFFP, isLastPageFFP);
            }

        }

        if (page2 != null) {
            tags.put("pageRecreateType", page2.getPageRecreateType());
        }
        // ffp
        long ffp = event.ffpInMs();
        // If the event carries no positive ffp, elapsed time since navigation start is used
        // instead; e.g. a navigation that started 1200 ms ago gives 1200. Without a navigation
        // start time the value is -1.
        if (ffp <= 0L) {
            PageController currentPage = this.pageRef.get();
            long navStartMills = currentPage != null ? currentPage.getNavigateStartTime() : 0L;
            if (navStartMills > 0) {
                ffp = System.currentTimeMillis() - navStartMills;
            } else {
                ffp = -1;
            }
        }
        tags.put("pageDuration", ffp);
        tags.put("widget", extras.get("widget"));
        tags.put("fType", extras.get("fType"));
        tags.put("ffpRate", extras.get("$sr"));
        tags.put("purePath", extras.get("purePath"));

        // css
        // -1  renderer==null
        int cssParseSource = renderer == null ? -1 : renderer.getCssParseSource();
        tags.put("cssParseSource", cssParseSource);

        Object purePathObj = extras.get("purePath");
        // The pre-parse stage is added only when purePath is a String and the engine has a CSS
        // pre-parse manager.
        if (purePathObj instanceof String && engine != null) {
            ICssPreParseManager cssPreParseManager = engine.getCssPreParseManager();
            if (cssPreParseManager != null) {
                int cssPreParseStage = cssPreParseManager.getPreParseStage((String) purePathObj);
                tags.put("cssPreParseStage", cssPreParseStage);
                ErrorReporter.info("MSCFFPReportListener", "FFP#css --> cssParserSource=", cssParseSource, ", cssParseStage=", cssPreParseStage, ", purePath=", purePathObj);
            }
        }

        // js
        if (engine != null && !engine.priorityReportDisabled) {
            // Priority info is always logged, but it becomes the cppRender tag only when the
            // renderer uses C++ rendering.
            PriorityInfoHelper adapter = engine.getPriorityInfoHelper();
            if (adapter != null) {
                JSONObject priorityInfo = adapter.getPriorityInfo();
                if (renderer != null && renderer.isCppRender()) {
                    tags.put("cppRender", priorityInfo.toString());
                }
                ErrorReporter.info(adapter.getTag(), "FFP#js --> priorityInfo=", priorityInfo);
            }
        }

        PageReporter.getInstance().reportFirstPaint(tags);

        if (page != null) {
            // The page gets its own copy of the raw extras, not the tag map, plus engine load
            // stats, details under ffpDetails when present, and the recreate type.
            Map<String, Object> report = new HashMap<>(event.extraMap());
            EngineStatsReporter.addLoadStats(engine, report);
            final String[] detailFileds = new String[]{"ffpDetails"};
            for (String filed : detailFileds) {
                if (event.details() != null) {
                    report.put(filed, event.details());
                }
            }
            report.put("pageRecreateType", page2.getPageRecreateType());
            page.onFfpReport(event.startTimeInMs(), event.endTimeInMs(), report);
        }
        // Runs after every report that got past the extras check, whether or not the engine is
        // still alive.
        flushRenderer(engine);
    }

    /**
     * Flushes the perf recorder of the renderer currently held by the engine's page host, which
     * need not be the renderer in rendererRef. A missing engine, host or renderer ends it without
     * effect.
     */
    @VisibleForTesting
    public void flushRenderer(@Nullable AppEngine engine) {
        if (engine == null) return;
        PageHost pageHost = engine.getPageHost();
        if (pageHost == null) return;
        BaseRenderer renderer = pageHost.getRenderer();
        if (renderer == null) return;
        renderer.getPerfRecorder().flush();
    }

    /**
     * Returns null if no event has been reported yet.
     */
    public Map<String, Object> getReportParams() {
        return reportParams;
    }
}
