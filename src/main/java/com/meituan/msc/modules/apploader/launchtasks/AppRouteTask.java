/*
 * Turns the route parameters produced by an earlier launch or route task into the app-route
 * notification for the service side. execute takes the parameters from the task context and calls
 * injectLaunchTime before sendAppRoute, so the launch-time global is set before onAppRoute is
 * sent. sendAppRoute then records the route time and the metrics-sampling global, reports the
 * event, reloads the container and notifies any registered route listener. Each branch of
 * execute's body completes the returned future before it returns.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.common.utils.JSONArrayUtils;
import com.meituan.msc.modules.MSCLibraryHolder;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.container.ContainerLauncher;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.container.RouteInfoBindHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.PageRouter;
import com.meituan.msc.modules.page.render.AppRouteParams;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppRouteTask extends AovTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Engine whose modules, container manager and reporter both private helpers use.
     */
    private AppEngine engine;
    /**
     * Id given at construction. It only keys the perf record in sendAppRoute; the route itself
     * uses the page id from the route params.
     */
    private int pageId;

    public AppRouteTask(AppEngine appEngine, int pageId) {
        super("AppRouteTask");
        Object[] objArr = {appEngine, Integer.valueOf(pageId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, accessDispatch handles it and the field
        // assignments below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c682f016bcfa99d199db1c0eba10ff32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c682f016bcfa99d199db1c0eba10ff32");
            return;
        }
        this.engine = appEngine;
        this.pageId = pageId;
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext aovTaskContext) {
        Object[] objArr = {aovTaskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b7fecb4889f5f525e7643f5e678d119", 4611686018427387904L)) {
            return (ConcurrentFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b7fecb4889f5f525e7643f5e678d119");
        }
        AppRouteParams appRouteParams = null;
        // Both possible producers are looked up, and the launch task takes precedence: when both
        // are in the context, the route task's result is ignored.
        AovTaskNode<?> launchTask = aovTaskContext.getTask(ContainerLauncher.LaunchTask.class);
        AovTaskNode<?> reLaunchTask = aovTaskContext.getTask(PageRouter.RouteTask.class);
        if (launchTask != null) {
            ErrorReporter.info("AppRouteTask", "AppRouteTask from launch");
            appRouteParams = aovTaskContext.getTaskResult((ContainerLauncher.LaunchTask) launchTask);
        } else if (reLaunchTask != null) {
            ErrorReporter.info("AppRouteTask", "AppRouteTask from route");
            appRouteParams = aovTaskContext.getTaskResult((PageRouter.RouteTask) reLaunchTask);
        }
        ConcurrentFuture<Void> future = new ConcurrentFuture<>();
        // The params are null when neither producer is in the context or the chosen producer's
        // result is null.
        if (appRouteParams != null) {
            injectLaunchTime(appRouteParams.isFirstLoad(), appRouteParams.getQuery(), appRouteParams.getTimestamp());
            sendAppRoute(appRouteParams.getPagePath(), appRouteParams.getPageId(), appRouteParams.getContainer());
            future.complete(null);
        } else {
            ErrorReporter.warn("AppRouteTask", "appRouteParam is null");
            // This switch decides how missing params end. When it is off, the task fails with
            // AppLoadException code 114000. When it is on, the future completes normally and the
            // launch goes on without a route.
            if (!MSCHornRollbackConfig.isEnableAppRouteTaskGetParamsNoException()) {
                future.completeExceptionally(new AppLoadException(114000, "appRouteParam is null", null));
            } else {
                future.complete(null);
            }
        }
        return future;
    }

    private void sendAppRoute(String pagePath, int pageId2, PageHost container) {
        Object[] objArr = {pagePath, Integer.valueOf(pageId2), container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "592998a12ac67048f68409f409cf9058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "592998a12ac67048f68409f409cf9058");
            return;
        }
        // A missing AppStateModule skips only the onAppRoute send and the metrics work. The perf
        // record, event report, container reload and listener call below still run.
        AppStateModule appStateModule = engine.getModule(AppStateModule.class);
        long startTime = System.currentTimeMillis();
        PerfMonitor.begin("send_app_route");
        if (appStateModule != null) {
            appStateModule.onAppRoute(pagePath, pageId2);
            // A null path, or one of 4000 or more characters, is logged as the fixed text "too
            // long..." instead of the path.
            ErrorReporter.info("AppRouteTask", "Real_Send_OnAppRoute", (pagePath == null || pagePath.length() >= 4000) ? "too long..." : pagePath, Integer.valueOf(pageId2));
            ContainerManager containerManager = engine.getContainerManager();
            if (containerManager != null) {
                // The page id from the route params selects the page whose metrics recorder gets
                // the on_app_route time.
                Page page = containerManager.getPageAt(pageId2);
                if (page != null) {
                    page.getMetricsRecorder().recordTime("on_app_route", System.currentTimeMillis());
                    if (page.getMetricsRecorder().metricsConfig.enabled) {
                        boolean sampled = page.getMetricsRecorder().metricsConfig.sampled;
                        // A sampled page is registered with the engine under its recorder's hash
                        // code.
                        if (sampled) {
                            engine.markMetricsSampled(page.getMetricsRecorder().hashCode());
                        }
                        // Without engine-level sampling every page reports metrics
                        if (sampled || !engine.isMetricsSampleEnabled()) {
                            sampled = true;
                        }
                        // The final flag is written as CMetricsSample 1 or 0. For example, sampled
                        // false with engine sampling enabled gives 0, and the same page with
                        // engine sampling disabled gives 1. The same JSON is logged here and then
                        // injected as msi_CMetrics_config.
                        ErrorReporter.info("AppRouteTask", "injectGlobalField", String.format("%s=%s", new Object[]{"msi_CMetrics_config", JSONArrayUtils.create("CMetricsSample", Integer.valueOf(sampled ? 1 : 0)).toString()}));
                        engine.getModule(ServiceEngineModule.class).injectGlobalField("msi_CMetrics_config", JSONArrayUtils.create("CMetricsSample", Integer.valueOf(sampled ? 1 : 0)).toString());
                    }
                }
            }
        } else {
            ErrorReporter.info("AppRouteTask", "Cancel_Send_OnAppRoute_When_AppStateModule_Is_Null", pagePath, Integer.valueOf(pageId2));
        }
        // startTime was taken before onAppRoute, so this point spans the send and the metrics
        // work.
        RouteInfoBindHelper.getPerfByRouteId(this.pageId).recordPoint("send_app_route", startTime).commit();
        engine.getReporter().reportEvent("App_Router", engine);
        // The container comes from the route params; when it is null, no reload happens.
        if (container != null) {
            container.reload();
        }
        // The listener is notified after the reload, with the same path and id that were passed to
        // onAppRoute.
        if (MSCLibraryHolder.getRouteListener() != null) {
            MSCLibraryHolder.getRouteListener().onAppRoute(engine, pagePath, pageId2);
        }
    }

    /**
     * Injects the launch start time only when this is not the first load. A query equal to
     * "reLaunch" writes __appReLaunchStartTime. Any other query, including null (equals is called
     * on the literal), writes __appLaunchStartTime. The value is the timestamp as a decimal
     * string.
     */
    private void injectLaunchTime(boolean firstLoad, String query, long timestamp) {
        // The boolean is boxed as the byte 1 or 0 for the PatchProxy argument array.
        Object[] objArr = {Byte.valueOf(firstLoad ? (byte) 1 : 0), query, Long.valueOf(timestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f06ab8ae22b2057929ce75cfcb073124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f06ab8ae22b2057929ce75cfcb073124");
            return;
        }
        ServiceEngineModule serviceEngine = engine.getModule(ServiceEngineModule.class);
        if (serviceEngine != null) {
            if (!firstLoad) {
                String injectName = "reLaunch".equals(query) ? "__appReLaunchStartTime" : "__appLaunchStartTime";
                serviceEngine.injectGlobalField(injectName, String.valueOf(timestamp));
            }
            return;
        }
        ErrorReporter.info("AppRouteTask", "Cancel_injectGlobalField_When_AppService_Is_Null");
    }
}
