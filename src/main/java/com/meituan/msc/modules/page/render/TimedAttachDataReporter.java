/*
 * Supplies extra dimension tags to the FFP pipeline when it asks for them through timedAttachData
 * on behalf of this page. Whether the callback is registered or unregistered depends on the
 * enableMSCDimensionReportToFFP switch, read at each call. A request that passes
 * FFPTraceUtils.isSameTrace first updates the page's FFP info. JS memory and JS perf info are then
 * fetched asynchronously and pushed to the listener through onTagsReady, and reportDimensions
 * sends API timing and lets the page attach its own dimensions. Page, engine and renderer are held
 * weakly and rechecked at each step.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;
import com.meituan.android.common.weaver.interfaces.ffp.TimedAttachDataCallback;
import com.meituan.android.common.weaver.interfaces.ffp.TimedAttachDataListener;
import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.common.utils.FFPTraceUtils;
import com.meituan.msc.modules.api.report.ApiTimeReporter;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.MSCJSMemoryReportHelper;
import com.meituan.msc.modules.service.ResultHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedAttachDataReporter implements TimedAttachDataCallback {
    private WeakReference<PageController> pageRef;
    private String pageUrl;
    private WeakReference<AppEngine> engineRef;
    private WeakReference<BaseRenderer> rendererRef;

    public TimedAttachDataReporter(PageController page, String url, AppEngine engine, BaseRenderer renderer) {
        pageRef = new WeakReference<>(page);
        this.pageUrl = url;
        engineRef = new WeakReference<>(engine);
        rendererRef = new WeakReference<>(renderer);
    }

    public void register() {
        if (MSCHornRollbackConfig.getInstance().getConfig().enableMSCDimensionReportToFFP) {
            Weaver.getWeaver().registerListener(this, TimedAttachDataCallback.class);
        }
    }

    public void unregister() {
        if (MSCHornRollbackConfig.getInstance().getConfig().enableMSCDimensionReportToFFP) {
            Weaver.getWeaver().unregisterListener(this, TimedAttachDataCallback.class);
        }
    }

    /**
     * A null page info or listener, or a collected page, ends the call before any tag is sent.
     */
    @Override
    public void timedAttachData(FFPPageInfo ffpPageInfo, TimedAttachDataListener timedAttachDataListener) {
        if (ffpPageInfo == null || timedAttachDataListener == null) {
            return;
        }
        PageController page = this.pageRef.get();
        if (page == null) return;
        String pageInfoTraceId = FFPTraceUtils.getTraceIdFromPageInfo(ffpPageInfo);
        String curPageTraceId = page.getTraceId();
        boolean isCloseToLastPage = false;

        // traceId 不一致但路径匹配时，上报多次回调标记
        if (MSCHornRollbackConfig.isEnableFFPPhaseDataAnalyze()
                && !TextUtils.isEmpty(pageInfoTraceId) && !TextUtils.isEmpty(curPageTraceId)) {
            // When phase analysis is on and both ids are present, a different trace with a
            // matching path tail still gets the mscMultiCallbackRespond tag, even if isSameTrace
            // rejects it below. Equal ids set isCloseToLastPage, which reportDimensions receives
            // as its isPrePageFFP argument.
            if (!pageInfoTraceId.equals(curPageTraceId) && FFPTraceUtils.matchesPathTail(ffpPageInfo.getPageName(), this.pageUrl)) {
                isCloseToLastPage = false;
                HashMap<String, Object> cloudReportMap = new HashMap<>();
                cloudReportMap.put("mscMultiCallbackRespond", true);
                timedAttachDataListener.onTagsReady(cloudReportMap);
            } else if (pageInfoTraceId.equals(curPageTraceId)) {
                isCloseToLastPage = true;
            }
        }

        ErrorReporter.info("MSCTimedAttachDataCallback", "timedAttachData, callbackTraceId", pageInfoTraceId,
                "curPageTraceId", curPageTraceId);

        // Only requests that isSameTrace accepts get past here; the page is updated before any JS
        // or dimension reporting.
        if (!FFPTraceUtils.isSameTrace(pageInfoTraceId, curPageTraceId, ffpPageInfo.getPageName(), this.pageUrl)) {
            return;
        }

        page.updateFfpPageInfo(ffpPageInfo);
        // Stays -1 when JS engine reporting is off or the renderer has been collected.
        long jsLoadRenderInfoDuration = -1;

        if (MSCHornRollbackConfig.isEnableJSEngineReport()) {
            BaseRenderer renderer = rendererRef.get();
            if (renderer != null ) {
                jsLoadRenderInfoDuration = renderer.getJsRenderDuration(ffpPageInfo.getStartTimeMills(), ffpPageInfo.getEndTimeMills());
            }
        }

        // reportJsInfo only starts asynchronous fetches, so its tags may reach the listener after
        // reportDimensions has returned.
        reportJsInfo(ffpPageInfo, jsLoadRenderInfoDuration, timedAttachDataListener);
        reportDimensions(ffpPageInfo, timedAttachDataListener, isCloseToLastPage);
    }

    /**
     * 上报JSE Info相关
     */
    private void reportJsInfo(@NonNull final FFPPageInfo ffpPageInfo, long jsLoadRenaderInfoTime, TimedAttachDataListener timedAttachDataListener) {
        // Without an engine neither memory nor perf info is fetched.
        AppEngine appEngine = this.engineRef.get();
        if (appEngine == null) return;

        // 上报 JS Memory info
        if (MSCJSMemoryReportHelper.isEnabled() && appEngine.getJsMemoryReporter().enabled) {

            BaseRenderer renderer = rendererRef.get();
            // Render type is captured now, before the callback runs, because the renderer
            // reference may be cleared by then.
            final String renderType = renderer != null ? renderer.getRendererType().toString() : null;

            // A null result only logs an error and sends no tag. A JSONException during filling is
            // ignored, so whatever fields were already set are still sent under mscJsRunningInfo.
            appEngine.getJsRunningInfo(new ResultHandler() {
                @Override
                public void onResult(@Nullable ResultHandler.ResultInfo2 result) {
                    if (result == null) {
                        ErrorReporter.error("MSCTimedAttachDataCallback", "getJsRunningInfo: null");
                        return;
                    }
                    ErrorReporter.info("MSCTimedAttachDataCallback", "getJsRunningInfo" + ": " + result);
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("type", result.type);
                        resultJson.put("heapSize", result.heapSize);
                        resultJson.put("tid", result.tid);
                    } catch (JSONException ignored) {
                    }

                    final HashMap<String, Object> fieldMap = new HashMap<>();
                    fieldMap.put("mscJsRunningInfo", resultJson.toString());
                    timedAttachDataListener.onTagsReady(fieldMap);

                    // 上报
                    AppEngine engineNow = engineRef.get();
                    // The engine is read again at callback time, since it may have been collected
                    // after the fetch started.
                    if (engineNow != null) {
                        engineNow.getJsMemoryReporter().report(engineNow, result, renderType, pageUrl);
                    }
                }
            });
        }
        else {
            ErrorReporter.info("MSCTimedAttachDataCallback", "reportJSEInfoToFFP: not hit sample!");
        }
        // Perf info depends only on the JS engine report switch, not on memory sampling.
        if (MSCHornRollbackConfig.isEnableJSEngineReport()) {
            appEngine.getJsPerfInfo(ffpPageInfo, jsLoadRenaderInfoTime, new Consumer<Pair<String, String>>() {
                @Override
                public void accept(Pair<String, String> info) {
                    if (info == null) {
                        ErrorReporter.error("MSCTimedAttachDataCallback", "getJsPerfInfo: null");
                        return;
                    }
                    JSONObject perfJson = new JSONObject();
                    try {
                        // The pair's first value becomes ffpSpendTime and its second
                        // ffpMajorPathSpendTime, sent together as one JSON string under
                        // mscJsPerfInfo.
                        perfJson.put("ffpSpendTime", info.first);
                        perfJson.put("ffpMajorPathSpendTime", info.second);
                    } catch (JSONException ignored) {
                    }
                    final HashMap<String, Object> FieldMap = new HashMap<>();
                    FieldMap.put("mscJsPerfInfo", perfJson.toString());
                    timedAttachDataListener.onTagsReady(FieldMap);
                }
            });
        }
    }

    /**
     * The isPrePageFFP argument comes from isCloseToLastPage and is passed only to
     * attachFfpDimensions. API timing uses the renderer's own ffpState flags instead.
     */
    private void reportDimensions(final FFPPageInfo ffpPageInfo, TimedAttachDataListener timedAttachDataListener, boolean isPrePageFFP) {
        AppEngine engine = this.engineRef.get();
        PageController page = this.pageRef.get();
        if (engine != null && !engine.isDestroyed()) {
            BaseRenderer renderer = this.rendererRef.get();
            // Resets the renderer's pageTrace the same way PageFfpReporter does.
            if (renderer != null) renderer.ffpState.pageTrace = "";

            ApiTimeReporter apiTimeReporter = engine.getModule(ApiTimeReporter.class);
            if (apiTimeReporter != null && page != null && page.shouldReportApiTime()) {
                long startTimeInMs = ffpPageInfo.getStartTimeMills();
                long endTimeInMs = ffpPageInfo.getEndTimeMills();

                String rendererTag = null;
                // The renderer tag follows the same rule as in PageFfpReporter: the webview id as
                // text, only for webview renderers with an id other than -1.
                if (renderer != null && renderer.getWebViewId() != -1 && renderer.getRendererType() == PageRenderPhase.WEBVIEW) {
                    rendererTag = String.valueOf(renderer.getWebViewId());
                }

                String lifeTime = "";
                boolean isPrePageFFP1 = false;
                boolean isLastPageFFP1 = false;
                if (renderer != null) {
                    lifeTime = renderer.getLifeTime(startTimeInMs, endTimeInMs);
                    isPrePageFFP1 = renderer.ffpState.isPrePageFFP;
                    isLastPageFFP1 = renderer.ffpState.isLastPageFFP;
                    // Records this renderer on the engine before shouldSkipLastPageFfp is checked,
                    // which can clear the last-page flag.
                    engine.setFfpRendererHash(renderer.hashCode());
                    if (engine.shouldSkipLastPageFfp()) {
                        isLastPageFFP1 = false;
                    }
                }

                apiTimeReporter.reportPageApiTime(
                        this.pageUrl,
                        startTimeInMs,
                        endTimeInMs,
                        rendererTag,
                        lifeTime, isPrePageFFP1, isLastPageFFP1);
            }
        }
        // The page attaches its dimensions even when the engine is gone or destroyed.
        if (page != null) {
            page.attachFfpDimensions(ffpPageInfo, timedAttachDataListener, isPrePageFFP);
        }
    }
}
