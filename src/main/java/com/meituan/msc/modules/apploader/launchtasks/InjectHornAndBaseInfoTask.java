/*
 * Injects the "service" horn config and the launch base info into the service JS runtime as the
 * globals __mmpHornConfig and __mmpSystemInfo. Each execute call creates its own single-thread
 * executor, submits one job to it and returns the future right away. The job shuts that executor
 * down when it ends. Every path, including a missing LaunchInfo, a missing runtime and any caught
 * Exception, completes the future with null, so this task never reports failure through it.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.common.utils.ScreenAdaptationUtil;
import com.meituan.msc.jse.bridge.CatalystInstanceImpl;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.service.JSRuntime;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class InjectHornAndBaseInfoTask extends AovTask<Void> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in the constructor to the same string that getName returns.
     */
    private String taskName;

    private AppEngine engine;

    public InjectHornAndBaseInfoTask(AppEngine engine) {
        super("InjectHornAndBaseInfoTask");
        Object[] objArr = {engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72b308ff42734e565d542f20e1225ffe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72b308ff42734e565d542f20e1225ffe");
            return;
        }
        taskName = "InjectHornAndBaseInfoTask";
        this.engine = engine;
    }

    @Override // com.meituan.msc.common.aov_task.task.AovTask
    public ConcurrentFuture<Void> execute(AovTaskContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14cb9c84d658efc5aa64ecc48b519725", 4611686018427387904L)) {
            return (ConcurrentFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14cb9c84d658efc5aa64ecc48b519725");
        }
        ConcurrentFuture<Void> future = new ConcurrentFuture<>();
        // A fresh executor is made for each execute call; the finally block shuts it down after
        // its single job, so the thread does not outlive the task.
        final ExecutorService executor = Jarvis.newSingleThreadExecutor("InjectHornAndBaseInfoTask");
        executor.submit(new Runnable() { // from class: com.meituan.msc.modules.apploader.launchtasks.InjectHornAndBaseInfoTask.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "2d2c4b84256bfeb1d93fc3cbfc1bd3d6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "2d2c4b84256bfeb1d93fc3cbfc1bd3d6");
                    return;
                }
                try {
                    LaunchInfo launchInfo = engine.getModule(LaunchInfo.class);
                    // Without a LaunchInfo module there is nothing to inject, and the task still
                    // counts as done.
                    if (launchInfo == null) {
                        future.complete(null);
                    } else {
                        JSONObject hornJson = launchInfo.getHornConfig("service");
                        Object baseInfoJson = launchInfo.baseInfo();
                        boolean isMSCPureMode = engine.mscPureMode;
                        // In pure mode the base info goes through injectScale with a factor of 1.0
                        // before it is logged and injected.
                        if (isMSCPureMode) {
                            baseInfoJson = ScreenAdaptationUtil.injectScale(baseInfoJson, Float.valueOf(1.0f));
                            ErrorReporter.log("InjectHornAndBaseInfoTask", "service inject dipScaleFactor, _mmpSystemInfo: " + baseInfoJson.toString());
                        }
                        JSRuntime jSRuntime = (JSRuntime) new WeakReference(engine.getServiceRuntime()).get();
                        // With no service runtime, nothing is injected, but the future still
                        // completes with null.
                        if (jSRuntime != null) {
                            // The globals are injected only when the runtime's catalyst instance
                            // is a CatalystInstanceImpl and a ServiceEngineModule is present; in
                            // every other case the task completes without injecting.
                            if (jSRuntime.getCatalystInstance() instanceof CatalystInstanceImpl) {
                                ServiceEngineModule serviceEngineModule = engine.getModule(ServiceEngineModule.class);
                                if (serviceEngineModule != null) {
                                    // Each value is the JSON text followed by ";" and the
                                    // character '1', so a horn config {"a":1} is injected as
                                    // {"a":1};1.
                                    serviceEngineModule.injectGlobalField("__mmpHornConfig", hornJson.toString() + ";" + '1');
                                    serviceEngineModule.injectGlobalField("__mmpSystemInfo", baseInfoJson.toString() + ";" + '1');
                                }
                            }
                            future.complete(null);
                        } else {
                            future.complete(null);
                        }
                    }
                } catch (Exception e) {
                    // Any Exception thrown while reading the configs or injecting completes the
                    // future normally, so the error is not passed on to the launch.
                    future.complete(null);
                } finally {
                    executor.shutdown();
                }
            }
        });
        return future;
    }

    @Override // com.meituan.msc.common.aov_task.task.AovTask
    public String getName() {
        return "InjectHornAndBaseInfoTask";
    }
}
