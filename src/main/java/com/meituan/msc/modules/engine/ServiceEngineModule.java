/*
 * Serves as the module named "Service". It hands out a fresh ServiceEngine on each request. When
 * the pre-create switch is on for this appId, it starts the JS engine on a background executor
 * after attach. The first createEngine call launches the engine, and later calls return early
 * while engineCreating stays true. Waiters receive the engine or the failure through engineFuture.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.common.abtest.MscAbTestSwitches;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.jse.bridge.CatalystInstanceImpl;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.page.render.webview.WebViewHost;
import com.meituan.msc.modules.reporter.MSCLog;
import com.meituan.msc.modules.service.EngineCreatedListener;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.service.JSRuntime;
import com.meituan.msc.modules.service.ServiceEngine;

@ModuleName(name = "Service")
public class ServiceEngineModule extends BaseJSEngineServiceModule {

    public ServiceEngineModule(WebViewHost webViewHost, String appId) {
        super(webViewHost);
        this.appId = appId;
    }

    private String appId;

    /**
     * Each call builds a new instance through createServiceEngine, so overriding that method
     * changes what every caller receives.
     */
    @Override
    public IServiceEngine getServiceEngine() {
        return createServiceEngine();
    }

    public ServiceEngine createServiceEngine() {
        return new ServiceEngine();
    }

    @Override
    public void onAttach(AppEngine engine) {
        super.onAttach(engine);
        // Pre-creation is optional and runs through MSCExecutors, so onAttach does not wait for
        // the launch.
        if (MscAbTestSwitches.isPreCreateJsEngineEnabled(appId)) {
            MSCExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    createEngine();
                }
            });
        }
    }

    public void createEngine() {
        // The flag check and the new future are set together under the lock, so a concurrent
        // second call cannot replace engineFuture while the first is launching.
        synchronized (this) {
            if (engineCreating) {
                return;
            }
            engineCreating = true;
            this.engineFuture = new ConcurrentFuture<>();
        }
        try {
            launchEngine(new EngineCreatedListener() {
                @Override
                public void onEngineCreated(IServiceEngine engine) {
                    // The "engineCreated" event is dispatched before the future completes.
                    getRuntime().getEventManager().dispatch("engineCreated", null, null);
                    engineFuture.complete(engine);
                }
            });
        } catch (Exception e) {
            // A launch failure is delivered to whoever waits on engineFuture instead of escaping
            // to the executor.
            engineFuture.completeExceptionally(e);
        }
    }

    private boolean cpuBound = false;

    public void bindCpuBigCore() {
        if (!cpuBound) {
            JSRuntime jsRuntime = getJSRuntime();
            // The flag is set before the runtime checks, so there is only one attempt even when
            // the runtime is missing or not a CatalystInstanceImpl.
            cpuBound = true;
            if (jsRuntime == null || !(jsRuntime.getEngineInstance() instanceof CatalystInstanceImpl)) {
                return;
            }
            final CatalystInstanceImpl instance = ((CatalystInstanceImpl) jsRuntime.getEngineInstance());
            // The JNI call runs on the JS thread, and its result or error is only logged.
            jsRuntime.postOnJsThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MSCLog.debug("AppService", "bindCpuBig result: " + instance.jniBindCpuBigCore());
                    } catch (Exception e) {
                        MSCLog.error("AppService", "bindCpuBigCoreIfNeeded - jniBindCpuBigCore error", e);
                    }
                }
            });
        }
    }
}
