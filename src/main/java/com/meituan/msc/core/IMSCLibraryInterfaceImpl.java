/*
 * Implements the library hooks. Config maps go into four render-config singletons, and render-side
 * modules go into a ModuleRegistry2. Native CSS and renderer libraries are loaded on a background
 * thread before the CSS parser is warmed. View events reach a NativeViewManager or the engine's
 * EngineServiceModule, and two static view-id counters are reset together. Container lifecycle
 * calls and cache tasks go to RenderingCacheUtil and CacheRegistry. After the rollback flags are
 * checked, their per-page-host sessions also decide which view the FFP check uses and whether a
 * rendering-cache handle is returned.
 */
package com.meituan.msc.core;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.csslib.CssLibInitializer;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.msc.blink.ShadowNodeLoader;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.framework.interfaces.EngineServiceInterface;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.engine.EngineServiceModule;
import com.meituan.msc.image.ImageModule;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.lib.interfaces.RendererInterface;
import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.mainthread.MainThreadModule;
import com.meituan.msc.modules.mainthread.MainThreadTimerModule;
import com.meituan.msc.modules.mainthread.WxsModule;
import com.meituan.msc.modules.manager.IMSCLibraryInterface;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleRegistry2;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.webview.WebViewHost;
import com.meituan.msc.modules.page.view.PageViewWrapper;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.viewmanager.NativeViewManager;
import com.meituan.msc.modules.viewmanager.RenderModule;
import com.meituan.msc.modules.viewmanager.ViewEventModule;
import com.meituan.msc.render.rn.CssPreParseManager;
import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msc.render.rn.renderingcache.CacheRegistry;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheHandle;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheRenderer;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheUtil;
import com.meituan.msc.report.JsImportReporter;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIManagerIdHolder;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONArray;

public class IMSCLibraryInterfaceImpl implements IMSCLibraryInterface {

    /**
     * Static hook passed to each PatchProxy guard in this class; each anonymous class below
     * declares and passes its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void updateRenderConfig(Context context, Map<String, Object> props) {
        // When PatchProxy.isSupport reports a patch for this call, accessDispatch runs it with the
        // same arguments and the method returns without running its own body. The same guard opens
        // each method below.
        if (PatchProxy.isSupport(new Object[]{context, props}, this, changeQuickRedirect, false, "fe98d4a21a6b5d87a25c600253438593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, props}, this, changeQuickRedirect, false, "fe98d4a21a6b5d87a25c600253438593");
            return;
        }
        // All four singletons receive the same props map in turn, so a key read by more than one
        // of them updates each; the context is not passed on.
        MSCRenderConfig.getInstance().updateConfig(props);
        MSCRenderReportsConfig.getInstance().updateConfig(props);
        MSCRenderPageConfig.getInstance().updateConfig(props);
        MSCRenderRealtimeConfig.getInstance().updateConfig(props);
    }

    @Override
    public void registerModules(ModuleRegistry2 moduleRegistry, WebViewHost entryPoint) {

        if (PatchProxy.isSupport(new Object[]{moduleRegistry, entryPoint}, this, changeQuickRedirect, false, "f61c179a0f6beb7312e938aad5349fe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleRegistry, entryPoint}, this, changeQuickRedirect, false, "f61c179a0f6beb7312e938aad5349fe8");
            return;
        }
        // registerModuleClass hands over only a class, while registerModuleInstance hands over an
        // object built here together with the types it is listed under.
        moduleRegistry.registerModuleClass(RenderModule.class);
        // Built around the WebViewHost and listed under both its own class and
        // EngineServiceInterface.
        moduleRegistry.registerModuleInstance(new EngineServiceModule(entryPoint), EngineServiceModule.class, EngineServiceInterface.class);
        moduleRegistry.registerModuleInstance(new MainThreadModule(), MainThreadModule.class);
        moduleRegistry.registerModuleClass(ImageModule.class);
        // InteractionMonitorModule is defined in this package; its ackTouchEvent answers true.
        moduleRegistry.registerModuleClass(InteractionMonitorModule.class);
        moduleRegistry.registerModuleInstance(new ViewEventModule(), ViewEventModule.class);
        moduleRegistry.registerModuleClass(MainThreadTimerModule.class);
        moduleRegistry.registerModuleClass(WxsModule.class);
        // Listed with ICssPreParseManager as a second type, so it can be named by the interface.
        moduleRegistry.registerModuleClass(CssPreParseManager.class,ICssPreParseManager.class);
        // Without a runtime or a reporter, the JsImportReporter is simply not added and no error
        // is raised.
        if (moduleRegistry.getRuntime() != null && moduleRegistry.getRuntime().getReporter() != null) {
            moduleRegistry.getRuntime().getReporter().addReporter(new JsImportReporter());
        }
    }

    @Override
    public void initNativeLibraries(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5fd9a8126a5f412e99ad093a815ddab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5fd9a8126a5f412e99ad093a815ddab2");
            return;
        }
        // Built here but not run directly by this method. The background task below either runs it
        // inline or queues it for main-thread idle time. It parses the one-rule stylesheet
        // ".root{}" under the key "preload" to exercise the parser once.
        Runnable preload = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1e1a0b71bf64941d2210b42ac0aaa6a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1e1a0b71bf64941d2210b42ac0aaa6a");
                    return;
                }
                // Elapsed time is logged in raw nanoseconds, so a logged 2500000 means 2.5 ms.
                long start = System.nanoTime();
                CSSParserNative.parseCss("preload", new CSSParserNative.CSSParserCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String getCss() {
                        return ".root{}";
                    }
                }, null, null);
                ErrorReporter.log("IMSCLibraryInterface", "preload csslib in main thread(IdleHandler) , time: " + (System.nanoTime() - start));
            }
        };
        // All native setup runs off the calling thread. The preload parse comes last, after
        // CSSParserNative.init has been given the cascade flags and LRU size from MSCRenderConfig.
        MSCExecutors.runInBackground(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c5f5c782907bd320752db4de1e60a74", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c5f5c782907bd320752db4de1e60a74");
                    return;
                }
                // Config values here are read when this background task runs, not when
                // initNativeLibraries was called, so they reflect any updateRenderConfig that
                // happened in between.
                ShadowNodeLoader.preloadClasses(MSCRenderConfig.isBlinkAvailable());
                CssLibInitializer.init(context);
                CSSParserNative.init(context, MSCRenderConfig.isCascadeStyleResolverOpt(), MSCRenderConfig.isCascadeDefaultValueByPassOpt(), MSCRenderConfig.isCssParseReadOpt(), MSCRenderConfig.getCssParseLruSize());
                RendererNative.initIfNeed(MSCRenderConfig.isBlinkAvailable(), MSCRenderConfig.isEnsureLoadSoDependencies());
                // Pre-parse on this background thread when enabled, otherwise on the main thread when idle
                if (MSCRenderConfig.isAsyncPreheatCss() || MSCHornPreloadConfig.isCssPreParseInSubThread()) {
                    // Runs synchronously on this background thread, so the log line below is
                    // written only after the parse finishes; either flag being true is enough for
                    // this branch.
                    preload.run();
                    ErrorReporter.log("IMSCLibraryInterface", "css preParse in sub thread");
                } else {
                    // Handed to MSCExecutors.runOnMainIdle, so the parse leaves this thread and
                    // may run well after the init above.
                    MSCExecutors.runOnMainIdle(preload);
                }
            }
        });
    }

    @Override
    public void dispatchNativeViewEvent(ModuleBase module, String functionName, JSONArray event) {
        if (PatchProxy.isSupport(new Object[]{module, functionName, event}, this, changeQuickRedirect, false, "a12f2d6851564fea3c402ea345631e9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, functionName, event}, this, changeQuickRedirect, false, "a12f2d6851564fea3c402ea345631e9c");
            return;
        }
        // Only a NativeViewManager handles events. Any other module, or a null one since
        // instanceof is false for null, is ignored without a log.
        if (module instanceof NativeViewManager) {
            ((NativeViewManager) module).handleEvent(functionName, event);
        }
    }

    @Override
    public void invokeViewFunction(AppEngine appEngine, String functionName, String eventName, int viewId) {
    }

    @Override
    public void initUIManager(JSInstance jsInstance) {
        if (PatchProxy.isSupport(new Object[]{jsInstance}, this, changeQuickRedirect, false, "b5c1f46d82c680431f1b0451346e66fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsInstance}, this, changeQuickRedirect, false, "b5c1f46d82c680431f1b0451346e66fc");
            return;
        }
        UIManagerModule.init(jsInstance);
    }

    @Override
    public void resetIdCounters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b42630521b8f0f9b4a58810434aa9d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b42630521b8f0f9b4a58810434aa9d0");
            return;
        }
        // Both static counters go back to 0 together, so ids from the native view hierarchy and
        // the UI manager restart in step.
        NativeViewHierarchyManager.viewIdCounter.set(0L);
        UIManagerIdHolder.idCounter.set(0L);
    }

    @Override
    public void sendViewEventToEngine(AppEngine appEngine, String eventName, int viewId) {
        if (PatchProxy.isSupport(new Object[]{appEngine, eventName, new Integer(viewId)}, this, changeQuickRedirect, false, "167806adc13d18c2c72b51edcbe35c62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appEngine, eventName, new Integer(viewId)}, this, changeQuickRedirect, false, "167806adc13d18c2c72b51edcbe35c62");
            return;
        }
        // Without an EngineServiceModule the event is dropped. It is logged with the view id and
        // name, e.g. "engineServiceModule is null, viewId: 12, tap", and an error is reported
        // through the engine's reporter.
        EngineServiceModule engineService = appEngine.getModule(EngineServiceModule.class);
        if (engineService != null) {
            engineService.handleViewEvent(eventName, viewId);
        } else {
            ErrorReporter.log("IMSCLibraryInterface", "engineServiceModule is null, viewId: " + viewId + ", " + eventName);
            appEngine.getReporter().reportError("engineServiceModule is null");
        }
    }

    @Override
    public void onContainerViewReady(AppContainer appContainer, ViewGroup container, View firstView) {
        if (PatchProxy.isSupport(new Object[]{appContainer, container, firstView}, this, changeQuickRedirect, false, "d3a2b0864631cb71802be2020f0a2faf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContainer, container, firstView}, this, changeQuickRedirect, false, "d3a2b0864631cb71802be2020f0a2faf");
            return;
        }
        // A firstView that is itself a ViewGroup is attached; any other view, such as a lone
        // TextView, or a null firstView falls back to the container.
        RenderingCacheUtil.attachView(appContainer, firstView instanceof ViewGroup ? (ViewGroup) firstView : container);
    }

    @Override
    public void onContainerCreated(AppContainer appContainer) {
        if (PatchProxy.isSupport(new Object[]{appContainer}, this, changeQuickRedirect, false, "acbd9bbcbb316521ce50e75b617f336c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContainer}, this, changeQuickRedirect, false, "acbd9bbcbb316521ce50e75b617f336c");
            return;
        }
        // This and the next two hooks each forward the container to the matching
        // RenderingCacheUtil handler and do nothing else.
        RenderingCacheUtil.handleContainerCreated(appContainer);
    }

    @Override
    public void onContainerShown(AppContainer appContainer) {
        if (PatchProxy.isSupport(new Object[]{appContainer}, this, changeQuickRedirect, false, "ec16c3abcf6cb1bb7a41ade0bc8a2120", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContainer}, this, changeQuickRedirect, false, "ec16c3abcf6cb1bb7a41ade0bc8a2120");
            return;
        }
        RenderingCacheUtil.handleContainerShown(appContainer);
    }

    @Override
    public void onContainerDestroyed(AppContainer appContainer) {
        if (PatchProxy.isSupport(new Object[]{appContainer}, this, changeQuickRedirect, false, "ffbc62e8d826a0ca26f93e54d540b634", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContainer}, this, changeQuickRedirect, false, "ffbc62e8d826a0ca26f93e54d540b634");
            return;
        }
        RenderingCacheUtil.handleContainerDestroyed(appContainer);
    }

    @Override
    public void postRenderingCacheTask(AppContainer pageHost, @NonNull Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{pageHost, runnable}, this, changeQuickRedirect, false, "5e939ac8e258656d588c14e8eb99bee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageHost, runnable}, this, changeQuickRedirect, false, "5e939ac8e258656d588c14e8eb99bee8");
            return;
        }
        // The result of getOrCreateSession is used without a null check, unlike getSession below,
        // so the task always goes through a session for this container.
        CacheRegistry.getOrCreateSession(pageHost).postTask(runnable);
    }

    @Override
    public View getContentViewForFFPCheck(String appId, String sessionId, AppEngine appEngine, PageHost pageHost, Activity activity, PageViewWrapper contentView) {
        if (PatchProxy.isSupport(new Object[]{appId, sessionId, appEngine, pageHost, activity, contentView}, this, changeQuickRedirect, false, "dde563516261526b30331705a5d51005", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{appId, sessionId, appEngine, pageHost, activity, contentView}, this, changeQuickRedirect, false, "dde563516261526b30331705a5d51005");
        }

        // Cases are checked in order. With this flag the content view is used as is. With the next
        // flag, only an existing session is consulted and none is created. Otherwise a session is
        // obtained and its container is used when the cache is available.
        if (MSCRenderConfig.isRollbackContentViewWrapperFFPCheck()) {
            return contentView;
        }
        if (MSCRenderConfig.isRollbackRCFFPCheckFix()) {
            // getSession can return null, in which case the content view is used.
            RenderingCacheRenderer cacheRenderer = CacheRegistry.getSession(pageHost);
            if (cacheRenderer != null) {
                return cacheRenderer.getContainer();
            }
            return contentView;
        }

        // Example: with both flags off, the cache available and no container yet, the page host's
        // own container is returned; with the cache unavailable, the content view is returned.
        RenderingCacheRenderer cache = CacheRegistry.getOrCreateSession(pageHost);
        if (cache.isCacheAvailable()) {
            ViewGroup container = cache.getContainer();
            if (container != null) {
                return container;
            } else {
                return pageHost.getContainerView().getContainer();
            }
        }
        return contentView;
    }

    @Override
    public RendererInterface getRenderingCacheInterface(PageHost pageHost, PageViewWrapper contentView) {
        if (PatchProxy.isSupport(new Object[]{pageHost, contentView}, this, changeQuickRedirect, false, "8cdd5a8bbee1abc1889ce1fa7f13a11f", 4611686018427387904L)) {
            return (RendererInterface) PatchProxy.accessDispatch(new Object[]{pageHost, contentView}, this, changeQuickRedirect, false, "8cdd5a8bbee1abc1889ce1fa7f13a11f");
        }

        // Null means no rendering-cache handle. This flag wins over the others, so no session is
        // looked up or created.
        if (MSCRenderConfig.isRollbackDoubleViewCheck()) {
            return null;
        }

        if (MSCRenderConfig.isRollbackRCFFPCheckFix()) {
            // Under this rollback, a handle is returned whenever a session exists for the host,
            // whether or not its cache is available.
            return CacheRegistry.containsSession(pageHost) ? new RenderingCacheHandle(pageHost) : null;
        }
        // Default path: this lookup may create a session, and a new RenderingCacheHandle is built
        // on each call only when the session reports its cache available.
        return CacheRegistry.getOrCreateSession(pageHost).isCacheAvailable() ? new RenderingCacheHandle(pageHost) : null;
    }

    @Override
    public void onFontScaleChanged(Float fontScale, BaseRenderer renderer) {
        if (PatchProxy.isSupport(new Object[]{fontScale, renderer}, this, changeQuickRedirect, false, "4ba5bf548d05bdb521a22a59b61b150e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fontScale, renderer}, this, changeQuickRedirect, false, "4ba5bf548d05bdb521a22a59b61b150e");
            return;
        }
        // Only a NativeRenderer reapplies its CSS config; a null or other renderer is ignored, and
        // fontScale itself is not passed on.
        if (!(renderer instanceof NativeRenderer)) {
            return;
        }
        ((NativeRenderer) renderer).applyCssConfig();
    }
}
