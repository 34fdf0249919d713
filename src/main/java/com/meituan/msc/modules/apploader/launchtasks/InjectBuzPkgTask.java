/*
 * Prepares the service JS runtime for the business package and reports readiness through a future.
 * execute builds one Runnable and returns the future. Run in that order, the Runnable injects
 * optional background-fetch globals, then the APP_METADATA global from the app's meta info, and
 * then asks PackageUpdateApi about the package. The future completes normally from onStart and
 * exceptionally from onApplyUpdate. Two A/B switches decide whether the Runnable runs on an
 * MSCExecutors thread or inline on the caller's thread. Because the listener is registered only
 * after every injection call, the future cannot complete before those calls are made.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.msc.common.abtest.MscAbTestSwitches;
import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.engine.requestPrefetch.PrefetchUtil;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.service.JSRuntime;
import com.meituan.msc.modules.update.PackageUpdateApi;
import com.meituan.msc.modules.update.UpdateListener2;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class InjectBuzPkgTask extends AovTask<Void> {

    /**
     * Static hook that each method below checks first through PatchProxy; when isSupport returns
     * true, the call goes to accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gives the app id, the modules used for injection and package queries, and the launch
     * recorder; it is assigned only in the constructor and stays null if the constructor call is
     * dispatched away.
     */
    private AppEngine engine;

    public InjectBuzPkgTask(@NonNull AppEngine engine) {
        super("InjectBuzPkgTask");
        Object[] objArr = {engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e04c9adf12e73e5467d5a423fe9013ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e04c9adf12e73e5467d5a423fe9013ef");
            return;
        }
        this.engine = engine;
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3492faae0f758bbc447e0354eba7674", 4611686018427387904L)) {
            return (ConcurrentFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3492faae0f758bbc447e0354eba7674");
        }
        ConcurrentFuture<Void> future = new ConcurrentFuture<>();
        Runnable runInjectPkgRunnable = new Runnable() { // from class: com.meituan.msc.modules.apploader.launchtasks.InjectBuzPkgTask.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "12e2c65a5ce09fa4e27ff643366261ff", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "12e2c65a5ce09fa4e27ff643366261ff");
                    return;
                }
                // The two globals below are injected only when background fetch is enabled for
                // this app; otherwise the Runnable goes straight to the metadata step.
                if (PrefetchUtil.isBackgroundFetchEnabled(engine.getAppModule(), engine.getAppId())) {
                    JSONObject bizInfoObj = new JSONObject();
                    try {
                        // The object only ever holds this one key, so __bizInfo is injected as the
                        // text {"backgroundFetchDataLevel":"app"}.
                        bizInfoObj.put("backgroundFetchDataLevel", "app");

                        String afterT3PreloadStrategyStr = engine.getAfterT3PreloadStrategy();
                        // An empty or null strategy skips this global. Otherwise the value is sent
                        // as source text wrapped in single quotes, so a strategy abc becomes
                        // 'abc', while __bizInfo below is sent as raw JSON object text.
                        if (!TextUtils.isEmpty(afterT3PreloadStrategyStr)) {
                            engine.getModule(ServiceEngineModule.class).injectGlobalField("__mtAfterT3PreloadStrategy", "'" + afterT3PreloadStrategyStr + "'");
                        }

                        engine.getModule(ServiceEngineModule.class).injectGlobalField("__bizInfo", bizInfoObj.toString());
                    } catch (JSONException e) {
                        // A JSONException from put is reported and swallowed; it skips the rest of
                        // this block but not the metadata injection or the package query.
                        ErrorReporter.report(e);
                    }
                }

                // Runs whatever the background-fetch flag says, and before queryPackageInfo, so
                // APP_METADATA is requested before the future can complete.
                injectMetaInfoConfig();

                // The app id comes from the engine this task was built with.
                final String appId = engine.getAppId();

                engine.getModule(PackageUpdateApi.class).queryPackageInfo(appId, new UpdateListener2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCheckFinished(PackageInfoWrapper packageInfoWrapper, boolean z) {
                    }

                    @Override
                    public void onStart() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "17d689d669e81ef31958559b5113ea1a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "17d689d669e81ef31958559b5113ea1a");
                            return;
                        }
                        // Records a buzInjected launch event carrying the package loader's current
                        // state string for this app, then completes the future with null; this is
                        // the success path the launch waits on.
                        engine.getLaunchRecorder().record("buzInjected", engine.getPackageLoader().getPackageState(appId).toString(), appId);
                        future.complete(null);
                    }

                    @Override // com.meituan.msc.modules.update.UpdateListener2
                    public void onApplyUpdate(PackageInfoWrapper packageInfoWrapper, String str, AppLoadException appLoadException) {
                        Object[] objArr2 = {packageInfoWrapper, str, appLoadException};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "18d3d52d90460e2037c4d5686720214d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "18d3d52d90460e2037c4d5686720214d");
                        } else {
                            // Fails the future with the load exception it is given, so tasks
                            // waiting on it see the package load error.
                            future.completeExceptionally(appLoadException);
                        }
                    }
                });
            }
        };
        ServiceEngineModule serviceEngineModule = engine.getModule(ServiceEngineModule.class);
        JSRuntime jsRuntime = serviceEngineModule.getJsRuntime();
        // With the first switch on, injection always runs on an executor thread and execute
        // returns at once, possibly before any global has been injected.
        if (MscAbTestSwitches.isInjectPkgSubThreadEnabled()) {
            MSCExecutors.execute(runInjectPkgRunnable);
        } else if (MscAbTestSwitches.isInjectPkgSubThreadAltEnabled()) {
            if (jsRuntime != null && jsRuntime.isReady()) {
                MSCExecutors.execute(runInjectPkgRunnable);
            } else {
                runInjectPkgRunnable.run();
            }
        } else {
            // With both switches off, all injection and the package query start on the calling
            // thread before the future is returned.
            runInjectPkgRunnable.run();
        }
        return future;
    }

    /**
     * Serialises the meta info's AdvanceBuildConfig, wrapped in MSCWebViewRenderer.MetaInfoConfig,
     * into JSON with ConversionUtil and injects it as APP_METADATA. When the meta info or its
     * advance build config is missing, it logs and returns without injecting, and the launch goes
     * on.
     */
    private void injectMetaInfoConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb3484d7d3ec7989550ed1027b582d02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb3484d7d3ec7989550ed1027b582d02");
            return;
        }
        PackageInfo2 metaInfo = engine.getAppModule().getMetaInfo();
        if (metaInfo == null) {
            ErrorReporter.log("InjectBuzPkgTask", "injectMetaInfoConfig metaInfo is null");
            return;
        }
        MSCAppMetaInfo.AdvanceBuildConfig advanceBuildConfig = metaInfo.getAdvanceBuildConfig();
        if (advanceBuildConfig == null) {
            ErrorReporter.log("InjectBuzPkgTask", "injectMetaInfoConfig advanceBuildConfig is null");
            return;
        }
        MSCWebViewRenderer.MetaInfoConfig metaInfoConfig = new MSCWebViewRenderer.MetaInfoConfig(advanceBuildConfig);
        String metaInfoConfigJson = ConversionUtil.toJsonString(metaInfoConfig);
        engine.getModule(ServiceEngineModule.class).injectGlobalField("APP_METADATA", metaInfoConfigJson);
    }
}
