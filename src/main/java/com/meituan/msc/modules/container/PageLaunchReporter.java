/*
 * Reports page launch metrics for one page host. create bundles engine info, the cold-launch flag
 * and the path into the reporter, and recordLaunchStart stamps common timing tags. The report
 * methods send load-success, route-not-found and launch-to-route records. Load results go to the
 * engine's PageController when one is found; otherwise they are built here with task-manager,
 * error-code, page and result tags. The host is held strongly or through a WeakReference depending
 * on the rollback config, and getPageHost reads whichever one was set.
 */
package com.meituan.msc.modules.container;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.abtest.MscAbTestSwitches;
import com.meituan.msc.common.report.ReportBuilder;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.ThrowableUtils;
import com.meituan.msc.modules.apploader.AppLoadController;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.RuntimeReporter;
import com.meituan.msc.modules.page.render.PageController;
import com.meituan.msc.modules.reporter.EngineInfoUtils;
import com.meituan.msc.modules.reporter.Reporter;
import com.meituan.msc.modules.reporter.preformance.PerformanceTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 页面启动指标上报
 */
public class PageLaunchReporter extends Reporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PageLaunchReporter create(PageHost activity, AppEngine engine, Boolean coldLaunch, String path, boolean reload) {
        Object[] objArr = {activity, engine, coldLaunch, path, new Byte(reload ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in every method here, a call PatchProxy supports returns the dispatched result and
        // skips the code below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ae55bee13249769a4bc32459ae2469ba", 4611686018427387904L)) {
            return (PageLaunchReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ae55bee13249769a4bc32459ae2469ba");
        }
        // EngineInfoUtils.create receives the engine, path and cold-launch flag, and the other
        // three arguments are passed as null.
        return new PageLaunchReporter(activity, EngineInfoUtils.create(engine, null, path, null, coldLaunch, null), reload);
    }

    /**
     * Launch start timestamp, set by recordLaunchStart; it stays 0 until that call.
     */
    private long launchTime;
    private boolean reload;

    /**
     * The constructor sets only one of activity and activityRef, and the other stays null.
     */
    @Nullable
    private PageHost activity;
    @Nullable
    private WeakReference<PageHost> activityRef;

    public PageLaunchReporter(PageHost activity, EngineInfoUtils engineInfo, boolean reload) {
        super(engineInfo);
        Object[] objArr = {activity, engineInfo, new Byte(reload ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4696d40a6ab7c1e3f16a22734deb8052", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4696d40a6ab7c1e3f16a22734deb8052");
            return;
        }
        if (MSCHornRollbackConfig.getConfig().fixMemoryLeakV2) {
            this.activityRef = new WeakReference<>(activity);
        } else {
            this.activity = activity;
        }
        this.reload = reload;
    }

    public void recordLaunchStart(AppEngine engine, long launchTime) {
        Object[] objArr = {engine, new Long(launchTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04301691c36470957838ead354dbd87d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04301691c36470957838ead354dbd87d");
            return;
        }
        this.launchTime = launchTime;
        // Time since process start is measured when this call runs, not derived from the
        // launchTime argument.
        commonTag("launchFromProcessStart", PerformanceTracker.getTimeSinceProcessStart());
        // A base preload start of 0 means none was recorded, so both preload tags are skipped. For
        // example, process start 1000, preload 1500 and launch 1800 give 500 and 300.
        if (engine.getBasePreloadStartTime() != 0) {
            commonTag("basePreloadFromProcessStart", engine.getBasePreloadStartTime() - PerformanceTracker.getProcessStartTime());
            commonTag("launchFromBasePreloadStart", launchTime - engine.getBasePreloadStartTime());
        }
    }

    public long getLaunchTime() {
        return this.launchTime;
    }

    public void reportPageLoaded(Context context, AppEngine engine, boolean ready, int resultCode, AppLoadException exception) {
        Object[] objArr = {context, engine, new Byte(ready ? (byte) 1 : 0), new Integer(resultCode), exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4af22b612efee80878914292aa00fec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f4af22b612efee80878914292aa00fec");
            return;
        }
        // Nothing is reported without an engine or with an empty app id.
        if (engine == null) {
            return;
        }
        if (TextUtils.isEmpty(engine.getAppId())) {
            return;
        }
        PageController pageController = findPageController(engine);
        // When the engine has a PageController, it reports the result itself and no record is
        // built here, so the tags below apply only to the fallback.
        if (pageController != null) {
            pageController.reportLoadResult(context, exception);
            return;
        }
        final ReportBuilder record = record("msc.page.load.success.rate");
        if (this.reload) {
            record.tag("sourceFrom", "reload");
        }
        // Task-manager state tags are added only behind the A/B switch, and only when the module
        // and its task manager both exist.
        if (MscAbTestSwitches.isTaskManagerReportEnabled()) {
            AppLoadController appLoadController = engine.getModule(AppLoadController.class);
            if (appLoadController != null && appLoadController.getTaskManager() != null) {
                record.tag("isExecuting", Boolean.valueOf(appLoadController.getTaskManager().isExecuting()));
                record.tag("isPausedByLaunch", Boolean.valueOf(appLoadController.getTaskManager().isPausedByLaunch()));
                record.tag("taskManagerStage", appLoadController.getTaskManager().getStage());
                record.tag("taskManagerSource", appLoadController.getTaskManager().getSource());
            }
        }
        // The page-host tags below use getPageHost, which can return null once a weakly held host
        // is collected.
        LoadErrorCache.attachErrorCodes(record, engine);
        addPageTags(record, getPageHost());
        PageController.addResultCodeTags(engine, resultCode, record.getTags());
        PageController.addPageHostTags(engine, getPageHost(), record.getTags());
        // The metric value is 0.0 and the record is sent at once. ready becomes isFirstPage, and a
        // null exception gives a null errorMessage.
        record.tag("isFirstPage", Boolean.valueOf(ready)).tag("errorMessage", exception != null ? ThrowableUtils.getTruncatedMessage(exception) : null).tag("errorCode", Integer.valueOf(RuntimeReporter.getErrorCode(exception))).value(0.0).sendImmediately();
    }

    public void reportPageNotFound(String format, String path) {
        Object[] objArr = {format, path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be07b1877a50477ad94b961da038af39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be07b1877a50477ad94b961da038af39");
            return;
        }
        // purePath is derived from path by PathUtils and sent alongside the raw path. Unlike the
        // load record, this one uses send rather than sendImmediately.
        ReportBuilder record = record("msc.page.notfound.route.count");
        addPageTags(record, getPageHost());
        record.tag("openType", format).tag("pagePath", path).tag("purePath", PathUtils.getPurePath(path)).send();
    }

    public void reportLaunchToAppRoute(String openType, long start) {
        Object[] objArr = {openType, new Long(start)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "368b1e48eea58fef0a3202287a2eb515", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "368b1e48eea58fef0a3202287a2eb515");
            return;
        }
        // Duration is wall-clock milliseconds from start to now, so start must come from
        // System.currentTimeMillis; e.g. start 1000 and now 1250 gives 250.
        record("msc.launch.to.app.route.count").tag("openType", openType).tag("duration", Long.valueOf(System.currentTimeMillis() - start)).send();
    }

    @Nullable
    private PageHost getPageHost() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3dc7888f052d1f0fb7b2ce10ce166d7", 4611686018427387904L)) {
            return (PageHost) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3dc7888f052d1f0fb7b2ce10ce166d7");
        } else if (this.activityRef != null) {
            return this.activityRef.get();
        } else {
            return this.activity;
        }
    }

    /**
     * Does no work of its own beyond the PatchProxy dispatch, and the held host reference is not
     * cleared here.
     */
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82450615942b22a3bfd5c19a33363b6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82450615942b22a3bfd5c19a33363b6c");
        }
    }
}
