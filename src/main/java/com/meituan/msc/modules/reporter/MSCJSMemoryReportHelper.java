/*
 * Takes JS engine readings at fixed lifecycle moments of an AppEngine and sends each one as a
 * "msc.js.memory.usage" metric tagged with app, package and page data. collectAndReport asks the
 * engine for a reading asynchronously. Its callback then uses the timing name to choose which
 * stored baseline to subtract and which baseline to replace.
 * updateLastJSMemoryUsageWhenLaunchByRoute also refreshes a baseline. The two volatile baselines
 * are shared between calls and callbacks, so a moment yields an increment only after the earlier
 * moment it depends on has been recorded. gatherAndReport snapshots engine data on the caller's
 * thread and hands the send to a background executor.
 */
package com.meituan.msc.modules.reporter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.report.ReportBuilder;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.SampleUtil;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.MSCHornPerfConfig;
import com.meituan.msc.modules.service.ResultHandler;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfo2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class MSCJSMemoryReportHelper {
    /**
     * Shared by all helper instances; report builds every metric record from it.
     */
    private static final MSCReporter reporter = new MSCReporter();

    /**
     * Weak so that a helper held by callbacks does not keep the engine alive; each use re-reads it
     * and stops if the engine is gone.
     */
    public WeakReference<AppEngine> engineRef;
    /**
     * Reading from the engineCreated moment, used only as the baseline for the baseInjected
     * increment.
     */
    public volatile ResultHandler.ResultInfo2 initialUsage;
    /**
     * Baseline for the buzInjected and pageLoaded increments. It is set by baseInjected,
     * enterKeepAlive and the route-launch refresh, and it is written from engine callbacks, hence
     * volatile.
     */
    public volatile ResultHandler.ResultInfo2 lastUsage;
    /**
     * Sampling result, fixed once at construction; isReportEnabled is re-read on every call, so a
     * rate later set to zero still stops reporting.
     */
    public boolean enabled;

    public MSCJSMemoryReportHelper(AppEngine engine) {
        // shouldSample passes this instance to SampleUtil and returns false straight away for a
        // non-positive rate.
        this.enabled = shouldSample(this);
        this.engineRef = new WeakReference<>(engine);
    }

    /**
     * 记录当前 JS 堆内存占用，作为后续计算差值的基准
     */
    public void updateLastJSMemoryUsageWhenLaunchByRoute() {
        // Reporting needs both the live rate and this instance's sampling result to allow it.
        if (!isReportEnabled() || !enabled) {
            ErrorReporter.log("MSCJSMemoryReportHelper", "updateLastJSMemoryUsageWhenLaunchByRoute rejected");
            return;
        }
        AppEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        // The reading arrives by callback, so lastUsage changes only later. A null result clears
        // the baseline, and later buzInjected and pageLoaded readings then skip reporting.
        engine.fetchJSMemoryUsage(new ResultHandler() {
            @Override
            public void onResult(@Nullable ResultInfo2 info) {
                lastUsage = info;
            }
        });
    }

    /**
     * 页面加载完成时，获取当前堆内存占用信息，与上次记录的占用计算差值，然后上报
     */
    public void reportWhenPageLoaded(AppEngine engine, ResultHandler.ResultInfo2 info, String renderType, String pagePath) {
        // Only the live rate is checked here, not the sampling flag; collectAndReport checks that
        // flag before it reaches this path.
        if (!isReportEnabled()
                || engine == null
                || info == null) {
            ErrorReporter.log("MSCJSMemoryReportHelper", "reportWhenPageLoaded rejected");
            return;
        }
        // Without a baseline no increment can be formed, so nothing is sent and nothing is logged.
        if (lastUsage == null) {
            return;
        }
        // Example: a baseline timestamp of 1500 and a reading at 2000 give an increment of 500.
        // lastUsage is not updated here, so successive page loads all measure against the same
        // baseline.
        gatherAndReport(engine, info, StatisticalTiming.STATISTICAL_TIMING_PAGE_LOADED, renderType, pagePath, info.timestamp - lastUsage.timestamp);
    }

    /**
     * 收集并上报 JS 堆内存占用信息，并计算堆内存占用差值
     *
     * @param sTiming    当前统计时刻
     * @param renderType 小程序渲染引擎类型
     * @param pagePath   目标页面
     */
    public void collectAndReport(String sTiming, String renderType, String pagePath) {
        if (!isReportEnabled() || !enabled) {
            ErrorReporter.log("MSCJSMemoryReportHelper", "collectAndReport rejected, ", "sTiming: ", sTiming, ", renderType: ", renderType, ", pagePath: ", pagePath);
            return;
        }
        AppEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        engine.fetchJSMemoryUsage(new ResultHandler() {
            @Override
            public void onResult(@Nullable ResultInfo2 info) {
                AppEngine currentEngine = engineRef.get();
                // The engine is re-read because it may have been collected while the reading was
                // pending. sTiming must be non-null, since a switch on a null String throws
                // NullPointerException.
                if (currentEngine == null || info == null) {
                    return;
                }
                // 按统计时刻更新基准值，并上报与上一基准值的差值
                switch (sTiming) {
                    case StatisticalTiming.STATISTICAL_TIMING_ENGINE_CREATED:
                        initialUsage = info;
                        // No earlier baseline exists at this moment, so the raw timestamp is sent
                        // as the increment, for example 1000 for a reading at 1000.
                        gatherAndReport(currentEngine, info, sTiming, renderType, pagePath, info.timestamp);
                        break;

                    case StatisticalTiming.STATISTICAL_TIMING_BASE_INJECTED:
                        // This is set before the initialUsage check, so buzInjected and pageLoaded
                        // still get a baseline even when engineCreated was never recorded.
                        lastUsage = info;
                        if (initialUsage == null) {
                            return;
                        }
                        // Example: engineCreated at 1000 and this reading at 1500 give an
                        // increment of 500.
                        gatherAndReport(currentEngine, info, sTiming, renderType, pagePath, info.timestamp - initialUsage.timestamp);
                        break;

                    case StatisticalTiming.STATISTICAL_TIMING_BUZ_INJECTED:
                        // This case compares against lastUsage and leaves it unchanged; with a
                        // baseline of 1500 and a reading at 1800, the increment is 300.
                        if (lastUsage == null) {
                            return;
                        }
                        gatherAndReport(currentEngine, info, sTiming, renderType, pagePath, info.timestamp - lastUsage.timestamp);
                        break;

                    case StatisticalTiming.STATISTICAL_TIMING_PAGE_LOADED:
                        // Delegates so that the same baseline rule applies as for direct
                        // page-loaded reports.
                        reportWhenPageLoaded(currentEngine, info, renderType, pagePath);
                        break;

                    case StatisticalTiming.STATISTICAL_TIMING_ENTER_KEEPALIVE:
                        // Restarts the baseline at this reading and reports a zero increment, so
                        // the next pageLoaded or buzInjected reading measures from here.
                        lastUsage = info;
                        gatherAndReport(currentEngine, info, sTiming, renderType, pagePath, 0);
                        break;

                    // Unknown timing names are ignored without logging.
                    default:
                        break;
                }
            }
        });
    }

    private static void gatherAndReport(
            @NonNull AppEngine engine,
            @NonNull ResultHandler.ResultInfo2 info,
            String sTiming,
            String renderType,
            String pagePath,
            long increment) {
        // Engine and package values are read on the calling thread, so the background task sends a
        // snapshot from this moment rather than touching the engine later.
        final int curPageCount = engine.getCurPageCount();
        final int historyPageCount = engine.getHistoryPageCount();
        PackageInfo2 packageInfo2 = null;
        UpdateManager um = engine.getUpdateManager();
        if (um != null) {
            packageInfo2 = um.getPackageInfo();
        }
        final String mscAppId = EngineInfoUtils.getAppId(engine);
        // Missing package info falls back to "unknown", which is non-empty and therefore still
        // gets tagged in report.
        final String mscAppVersion = packageInfo2 != null ? packageInfo2.getAppVersion() : "unknown";
        final String basePkgVersion = EngineInfoUtils.getBasePkgVersion(engine);
        final String publishId = packageInfo2 != null ? packageInfo2.getPublishId() : "unknown";
        final String buildId = packageInfo2 != null ? packageInfo2.getBuildId() : "unknown";

        // Building and sending the record happen off the calling thread, on the shared default
        // executor.
        MSCExecutors.DEFAULT.execute(new Runnable() {
            @Override
            public void run() {
                report(
                        info.timestamp,
                        info.message,
                        sTiming,
                        mscAppId,
                        mscAppVersion,
                        basePkgVersion,
                        publishId,
                        buildId,
                        renderType,
                        pagePath,
                        curPageCount,
                        historyPageCount, increment);
            }
        });
    }

    private static void report(
            long timestamp,
            String jseType,
            String sTiming,
            String mscAppId,
            String mscAppVersion,
            String basePkgVersion,
            String publishId,
            String buildId,
            String renderType,
            String pagePath,
            int curPageCount,
            int historyPageCount,
            long increment) {
        // The reading's timestamp becomes the metric value, and its message becomes the jseType
        // tag.
        final ReportBuilder reportBuilder = reporter.record("msc.js.memory.usage")
                .tag("sdkVersion", "1.86.1")
                .tag("jseType", jseType)
                .tag("sTiming", sTiming)
                .tag("curPageCount", curPageCount)
                .tag("historyPageCount", historyPageCount)
                .value((double) timestamp);
        // Optional tags are skipped when null or empty.
        if (!TextUtils.isEmpty(publishId)) {
            reportBuilder.tag("publishId", publishId);
        }
        if (!TextUtils.isEmpty(buildId)) {
            reportBuilder.tag("buildId", buildId);
        }
        if (!TextUtils.isEmpty(mscAppId)) {
            reportBuilder.tag("mscAppId", mscAppId);
        }
        if (!TextUtils.isEmpty(mscAppVersion)) {
            reportBuilder.tag("mscAppVersion", mscAppVersion);
        }
        if (!TextUtils.isEmpty(renderType)) {
            reportBuilder.tag("renderType", renderType);
        }
        if (!TextUtils.isEmpty(pagePath)) {
            // The page path is normalised through PathUtils.formatPath before tagging.
            reportBuilder.tag("pagePath", PathUtils.formatPath(pagePath));
        }
        if (!TextUtils.isEmpty(basePkgVersion)) {
            reportBuilder.tag("basePkgVersion", basePkgVersion);
        }
        // Always attached, including the 0 sent for enterKeepAlive.
        reportBuilder.tag("increment", increment);
        ErrorReporter.log("MSCJSMemoryReportHelper", "report js heap info: ", reportBuilder);
        reportBuilder.send();
    }

    // sample; a non-positive rate disables sampling
    private static boolean shouldSample(MSCJSMemoryReportHelper helper) {
        // The rate is read fresh from MSCHornPerfConfig on each call.
        int rate = MSCHornPerfConfig.getInstance().getJSMemoryReportSampleRate();
        if (rate <= 0) {
            return false;
        }
        return SampleUtil.isSampled(helper, rate);
    }

    /**
     * Global switch checked on every entry point: any positive sample rate counts as enabled,
     * whether or not this instance was sampled.
     */
    public static boolean isReportEnabled() {
        return MSCHornPerfConfig.getInstance().getJSMemoryReportSampleRate() > 0;
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time; its String fields are
     * compile-time constants, which collectAndReport uses as switch labels.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatisticalTiming {

        String STATISTICAL_TIMING_ENGINE_CREATED = "engineCreated";
        String STATISTICAL_TIMING_BASE_INJECTED = "baseInjected";
        String STATISTICAL_TIMING_BUZ_INJECTED = "buzInjected";
        String STATISTICAL_TIMING_PAGE_LOADED = "pageLoaded";
        String STATISTICAL_TIMING_ENTER_KEEPALIVE = "enterKeepAlive";
    }
}
