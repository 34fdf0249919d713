/*
 * Sends a page-preload notice for the launch page to the AppStateModule, off the calling thread,
 * when chunk splitting or page pre-init is enabled. The page path comes from PathCheckTask or, if
 * that is empty, from the app config's launch path. The render type and tab flag are then looked
 * up for that path, and app details come from the AppInfoTask result. The notice is a JSON string
 * built from a map, after which the engine is marked as service pre-inited. The returned future
 * completes after the worker finishes, or fails with whatever it threw.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.common.utils.JSONArrayUtils;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;

public class PreInitTask extends AovTask<Void> {

    public com.meituan.msc.modules.engine.AppEngine engine;
    public Boolean preloadFlag;
    private String preloadScene;

    public PreInitTask(@NonNull com.meituan.msc.modules.engine.AppEngine engine, Boolean preloadFlag, String preloadScene) {
        super("ServicePreInitTask");
        this.engine = engine;
        this.preloadScene = preloadScene;
        this.preloadFlag = preloadFlag;
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext context) {
        final ConcurrentFuture<Void> future = new ConcurrentFuture<>();
        // A fresh single-thread executor runs the body, so execute returns the pending future
        // immediately.
        Jarvis.newSingleThreadExecutor("MSC-Launch-ServicePreInit").submit(new Runnable() {
            @Override
            public void run() {
                try {
                // With both switches off, nothing is sent and the future just completes with null.
                if (MSCHornRollbackConfig.isEnableSplitChunks() || engine.getPageConfig().isPreInitEnabled()) {
                    com.meituan.msc.util.perf.PerfMonitor.begin("ServicePreInitTask");
                    String pagePath = "";
                    // Initial value only; it is always replaced by the config lookup below.
                    PageRenderPhase renderPhase = PageRenderPhase.WEBVIEW;
                    AovTaskNode<?> node = context.findTask(PathCheckTask.class);
                    if (node != null) {
                        pagePath = context.getResult((PathCheckTask) node);
                    }

                    if (TextUtils.isEmpty(pagePath)) {
                        pagePath = engine.getAppConfig().getLaunchPath();
                    }
                    renderPhase = engine.getAppConfig().getRenderType(pagePath);
                    AovTaskNode<?> pkgInfoNode = context.findTask(AppInfoTask.class);
                    // Without AppInfoTask there are no app details for the notice, so the task
                    // completes without sending it.
                    if (pkgInfoNode == null) {
                        ErrorReporter.info("ServicePreInitTask", "fetchMetaInfoTask is null");
                        future.complete(null);
                        return;
                    }
                    PackageInfo2 packageInfo = context.getResult((AppInfoTask) pkgInfoNode);
                    AppStateModule appStateModule = engine.getModule(AppStateModule.class);
                    Map<String,Object> report =new HashMap<>();
                    report.put("path", pagePath);
                    // Any render phase other than WEBVIEW is reported as native.
                    report.put("engineType", renderPhase == PageRenderPhase.WEBVIEW ? "webview" : "native");
                    report.put("isTab",engine.getPageConfig().isTabPage(pagePath));
                    report.put("appId",packageInfo.getAppId());
                    if (com.meituan.msc.common.abtest.MscAbTestSwitches.isSplitChunkOptEnabled()) {
                        report.put("preloadScene",preloadScene);
                        // With the split-chunk experiment on, the scene is added, and an engine
                        // preload type of bizPreload is relabelled pagePreload; other types stay
                        // as they are.
                        if("bizPreload".equals(engine.preloadType)){
                            engine.preloadType = "pagePreload";
                        }
                    }
                    report.put("appName",packageInfo.getAppName());
                    report.put("version",packageInfo.getVersion());
                    report.put("buildId",packageInfo.getBuildId());
                    report.put("publishId",packageInfo.getPublishId());
                    report.put("openType","appLaunch");
                    appStateModule.notifyPagePreload(JSONArrayUtils.toJson(report).toString(), -1);
                    // Set only after the notice has been handed to the module, so the flag never
                    // claims a pre-init that was not sent.
                    engine.setServicePreInited(true);
                    if(!MSCHornRollbackConfig.isEnableLoganOpt2()) {
                        ErrorReporter.info("ServicePreInitTask", "AppListener-onPagePreload sent");
                    }
                    com.meituan.msc.util.perf.PerfMonitor.end("ServicePreInitTask");
                }
                future.complete(null);
                } catch (Throwable t) {
                    // Catching Throwable keeps a failure on the worker thread from leaving the
                    // future pending forever.
                    future.completeExceptionally(t);
                }
            }
        });
        return future;
    }
}
