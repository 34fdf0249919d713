/*
 * Adds MSC dimensions to Weaver's FFP report for one page. attachTags fills a tag map with engine
 * load stats, engine extra tags, two A/B strategy values and a launch-ready flag. When the engine
 * enables SDK stage reporting, it also sends FFP timing to PageTimingReporter and then notifies
 * the page. register() and unregister() touch Weaver only while the rollback config's
 * enableMSCDimensionReportToFFP flag is on, and that flag is read again on each call. The other
 * three attach callbacks always return empty maps. The page, engine, renderer and container are
 * held weakly, and any that are missing skip only the steps that use them.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.AttachDataCallback;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;
import com.meituan.msc.common.abtest.ABTestStrategies;
import com.meituan.msc.common.utils.FFPTraceUtils;
import com.meituan.msc.modules.api.report.PageTimingReporter;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineStatsReporter;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RenderAttachDataCallback implements AttachDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak references keep the registered callback from holding page-level objects alive after the
     * page goes away.
     */
    private WeakReference<PageController> pageRef;
    private String pageUrl;
    private WeakReference<AppEngine> engineRef;
    private WeakReference<BaseRenderer> rendererRef;
    private WeakReference<PageHost> containerRef;

    public RenderAttachDataCallback(PageController page, String pageUrl, AppEngine engine, PageHost container,
                                    BaseRenderer renderer) {
        Object[] objArr = {page, pageUrl, engine, container, renderer};
        ChangeQuickRedirect changeQuickRedirect = RenderAttachDataCallback.changeQuickRedirect;
        // If PatchProxy reports support, the call goes to accessDispatch and the body is skipped.
        // Each method in this class starts with this check under its own key.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e5a1e73c6f127ff031d5dfb1d602078",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    false, "5e5a1e73c6f127ff031d5dfb1d602078");
            return;
        }
        this.pageRef = new WeakReference<>(page);
        this.pageUrl = pageUrl;
        this.engineRef = new WeakReference<>(engine);
        this.rendererRef = new WeakReference<>(renderer);
        this.containerRef = new WeakReference<>(container);
    }

    public void register() {
        ChangeQuickRedirect changeQuickRedirect = RenderAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "52058790aac9bd3ba62956033c9cbd02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "52058790aac9bd3ba62956033c9cbd02");
            return;
        }
        // The flag is read from the current config on each call rather than cached, so
        // registration follows whatever the flag is at the moment register() runs.
        MSCHornRollbackConfig.Config mscRollbackConfig = (MSCHornRollbackConfig.Config) MSCHornRollbackConfig.getInstance().getConfig();
        if(mscRollbackConfig.enableMSCDimensionReportToFFP)
            Weaver.getWeaver().registerListener(this, AttachDataCallback.class);
    }

    public void unregister() {
        ChangeQuickRedirect changeQuickRedirect = RenderAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "a631e64a9e871191df9ed71f7af5efa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "a631e64a9e871191df9ed71f7af5efa0");
            return;
        }
        // The same flag gates removal, read again at this call.
        MSCHornRollbackConfig.Config mscRollbackConfig = (MSCHornRollbackConfig.Config) MSCHornRollbackConfig.getInstance().getConfig();
        if(mscRollbackConfig.enableMSCDimensionReportToFFP)
            Weaver.getWeaver().unregisterListener(this, AttachDataCallback.class);
    }

    @NonNull
    @Override
    public Map<String, Object> attachTags(@NonNull FFPPageInfo info) {
        ChangeQuickRedirect changeQuickRedirect = RenderAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                "a69dba312ffca596402166d053ee1ce5", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                    "a69dba312ffca596402166d053ee1ce5");
        }
        String curPageTraceId;
        String callbackTraceId = FFPTraceUtils.getTraceIdFromPageInfo(info);
        // A collected page gives a null current trace id, and the isSameTrace check then decides
        // whether the callback still counts as this page's.
        PageController page = pageRef.get();
        if (page != null) {
            curPageTraceId = page.getTraceId();
        } else {
            curPageTraceId = null;
        }
        ErrorReporter.logInfo("MSCAttachDataCallback", "attachTags, callbackTraceId", callbackTraceId, "curPageTraceId", curPageTraceId);
        // A fresh map is returned on every call. It stays empty when the trace does not match,
        // which keeps the @NonNull contract.
        Map<String, Object> result = new HashMap<>();
        if (FFPTraceUtils.isSameTrace(callbackTraceId, curPageTraceId, info.getPageName(), pageUrl)) {
            AppEngine appEngine = engineRef.get();

            // Load stats go in first, so any key that also appears in ffpExtraTags or in a later
            // put is overwritten. HashMap.putAll and put replace existing values.
            EngineStatsReporter.addLoadStats(appEngine, result);
            if (appEngine != null && appEngine.ffpExtraTags != null) {
                result.putAll(appEngine.ffpExtraTags);
            }
            // 上报arena_all_js_thread_priority_adjust配置的实验id
            result.put("ab_arena_msc_all_js_thread_priority_adjust",
                    ABTestStrategies.getStrategy("ab_arena_msc_all_js_thread_priority_adjust"));

            // The strategy value is copied into the tags exactly as ABTestStrategies returns it.
            result.put("ab_arena_data_prefetch_location_optimize",
                    ABTestStrategies.getStrategy("ab_arena_data_prefetch_location_optimize"));

            PageHost host = containerRef.get();
            if(host != null){
                // The key is present only while the container is alive. A collected host leaves it
                // out instead of reporting false.
                result.put("enableRenderCacheStartPageOpt", host.isLaunchReady());
            }

            // 上报SDK阶段指标
            BaseRenderer renderer = rendererRef.get();
            // SDK stage reporting needs a live engine that enables it. Without one, no snapshot
            // label is cleared and no timing is sent.
            if (appEngine != null && appEngine.isSdkStageReportEnabled()) {
                if (renderer != null) {
                    // The renderer's snapshot label is reset to empty before any timing is
                    // reported.
                    renderer.renderState.snapshotLabel = "";
                }
                PageTimingReporter timingReporter = appEngine.getModule(PageTimingReporter.class);
                // Timing is sent only when the engine provides a PageTimingReporter module and the
                // live page says it should report page timing.
                if (timingReporter != null && page != null && page.shouldReportPageTiming()) {
                    long ffpStartTime = info.getStartTimeMills();
                    long ffpEndTime = info.getEndTimeMills();
                    String rendererStartTimeInFFPRange = null;
                    // The renderer start time is passed only for a WebView render with a recorded
                    // start, meaning anything but -1. For example, a start of 1200 becomes "1200".
                    // A native render or an unset start passes null.
                    if (renderer != null && renderer.getRenderStartTime() != -1 &&
                            renderer.getRenderType() == PageRenderPhase.WEBVIEW) {
                        // WebView渲染时取渲染的开始时间
                        rendererStartTimeInFFPRange = String.valueOf(renderer.getRenderStartTime());
                    }

                    String mscEsLabel = "";
                    boolean useGlobalSnapshot = false;
                    boolean useURLSnapshot = false;
                    if (renderer != null) {
                        // The label is computed for the FFP window bounded by the info's start and
                        // end times.
                        mscEsLabel = renderer.getMscEsLabel(info.getStartTimeMills(), info.getEndTimeMills());
                        useGlobalSnapshot = renderer.renderState.useGlobalSnapshot;
                        useURLSnapshot = renderer.renderState.useUrlSnapshot;
                        // The instant-open state is refreshed with the renderer's hashCode and
                        // then queried. A miss forces the URL-snapshot flag to false:
                        // useUrlSnapshot true plus a miss reports false. The global-snapshot flag
                        // is reported unchanged.
                        appEngine.updateInstantOpenState(renderer.hashCode());
                        if(appEngine.isInstantOpenMissed()){
                            useURLSnapshot = false;
                        }
                    }
                    timingReporter.reportFfpTiming(pageUrl,
                            ffpStartTime, ffpEndTime, rendererStartTimeInFFPRange,
                            mscEsLabel, useGlobalSnapshot, useURLSnapshot);
                }
            }

            if (page != null) {
                // The page is notified only for matching callbacks, after the tag map has been
                // filled and any timing has been sent.
                page.onFFPTagsAttached(info);
            }
        }
        return result;
    }

    @Override
    public Map<String, Object> attachBizDetails(@NonNull FFPPageInfo info) {
        ChangeQuickRedirect changeQuickRedirect = RenderAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                "2c3d1c3ceec93fab131245c9fc9c79b1", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                    "2c3d1c3ceec93fab131245c9fc9c79b1");
        }
        // Collections.emptyMap() is immutable, so Weaver gets no business details from this
        // callback.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Object> attachContainerDetails(@NonNull FFPPageInfo info) {
        ChangeQuickRedirect changeQuickRedirect = RenderAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                "98dbeb182266622df92611c7a888c1ab", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                    "98dbeb182266622df92611c7a888c1ab");
        }
        // No container details are attached, and the immutable empty map is returned for every
        // page.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Object> attachSdkDetails(@NonNull FFPPageInfo info) {
        ChangeQuickRedirect changeQuickRedirect = RenderAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false,
                "7664fe446541c6c388fbbf03e7d13a28", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false,
                    "7664fe446541c6c388fbbf03e7d13a28");
        }
        // No SDK details are attached here. SDK stage data travels through attachTags and
        // PageTimingReporter instead.
        return Collections.emptyMap();
    }
}
