/*
 * Shows a saved render tree for a page inside a host ViewGroup and tears it down again. The static
 * show and renderCache methods find or create a per-container session in CacheRegistry and call
 * load. load locates the cache file, builds a React context and controller, adds a root view to
 * the host, and has the blink node manager replay the cache. Any nonzero status makes renderCache
 * call removeViewTree. removeViewTree runs once, cancels the pending timeout and finally runs the
 * remove callback, which drops the session from the registry.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.msc.blink.RenderingCachedBlinkNodeManager;
import com.meituan.msc.common.utils.DisplayUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.msc.modules.page.render.PageView;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.msc.views.MSCRNView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is responsible for managing the RenderingCache process, including loading and unloading.
 * It interacts with other classes to initialize the RNController, RNContext, and blinkNodeManager.
 */
public class RenderingCacheRenderer {
    /**
     * Host the cache view is added to; it also posts the timeout, supplies the viewport size and
     * yields the Activity.
     */
    private ViewGroup container;
    // PageView, a.k.a rootView
    private MSCRNView rootView;
    protected RenderingCacheRNController renderer;
    protected ReactApplicationContext reactContext;
    protected Context context;
    protected AppEngine engine;
    private WeakReference<AppContainer> containerRef;
    private RenderingCachedBlinkNodeManager blinkNodeManager;
    private File cacheFile;
    /**
     * Set only by removeViewTree; it turns later removals into no-ops and makes isAttached return
     * false.
     */
    private boolean removed;
    /**
     * Memo for isCacheAvailable: null means not yet computed. It is volatile so a value written on
     * one thread is read on others.
     */
    private volatile Boolean cacheAvailable;
    private RenderingCacheLx lxCache;
    private boolean paused;
    /**
     * Runs last in removeViewTree; renderCache sets it to a ContainerCleanupTask that unregisters
     * this session.
     */
    private Runnable removeCallback;
    /**
     * Created once and reused, so removeCallbacks can cancel the exact instance that was posted.
     */
    private Runnable timeoutRunnable;

    /**
     * The container is held weakly, so this session does not keep it alive; availability stays
     * unknown until first asked.
     */
    public RenderingCacheRenderer(AppContainer container) {
        cacheAvailable = null;
        lxCache = new RenderingCacheLx(this);
        paused = false;
        containerRef = new WeakReference<>(container);
    }

    /**
     * Passed to initBlink; load reads isSuccess after loadRenderingCache and returns 8 if any
     * callback failed. The renderer is held weakly, so late callbacks after collection do nothing.
     */
    public static final class ViewUpdateCallback implements RenderCallback {
        private WeakReference<RenderingCacheRenderer> rendererRef;
        /**
         * Starts true and is only ever set false, so a single failure among many callbacks is
         * remembered.
         */
        private AtomicBoolean success = new AtomicBoolean(true);
        public ViewUpdateCallback(RenderingCacheRenderer renderer) {
            rendererRef = new WeakReference<>(renderer);
        }
        @Override
        public void onCallback(Object... args) {
            RenderingCacheRenderer renderer = rendererRef.get();
            if (renderer == null) {
                return;
            }
            // A Throwable as the first argument means the render failed; it is reported and the
            // view flush is skipped.
            if (args != null && args.length > 0) {
                final Object error = args[0];
                if (error instanceof Throwable) {
                    success.set(false);
                    ErrorReporter.error("RenderingCacheRenderer", (Throwable) error,
                            "showRenderingCache callback failed");
                    return;
                }
            }
            try {
                // dispatch pending view operations manually
                renderer.reactContext.getUIManagerModule().dispatchViewOperationQueueUpdates();
            } catch (Throwable e) {
                // Failures are recorded and reported instead of rethrown, so the caller of the
                // callback is not interrupted.
                success.set(false);
                ErrorReporter.error("RenderingCacheRenderer", e,"dispatchViewOperationQueueUpdates");
            }
        }

        public boolean isSuccess() {
            return success.get();
        }
    }

    /**
     * Computed once, then cached. The result is false when the container was collected, the page
     * path is disabled, or the appId or page path is empty. Otherwise it is whether the cache
     * directory exists. this.context is assigned only in load, so before load the directory lookup
     * receives null.
     */
    public boolean isCacheAvailable() {
        if (cacheAvailable != null) {
            return cacheAvailable;
        }
        AppContainer container = this.containerRef.get();
        if (container == null) {
            cacheAvailable = false;
        } else if (!RenderingCacheUtil.isEnabled(container.getPagePath())) {
            cacheAvailable = false;
        } else {
            String appId = PathUtils.normalize(container.getAppId());
            String pagePath = container.getPagePath();
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
                cacheAvailable = false;
            } else {
                File file = RenderingCacheUtils.getRenderingCacheDir(this.context, pagePath, appId);
                cacheAvailable = file != null && file.exists();
            }
        }
        return cacheAvailable;
    }

    /**
     * Times renderCache in wall-clock milliseconds inside a perf trace, then records status and
     * duration on the engine through reportStatus.
     */
    public static void show(AppContainer appContainer, final ViewGroup container) {
        PerfMonitor.getTracker().begin("showRenderingCache")
                .commit();
        long startTime = System.currentTimeMillis();
        final int status = renderCache(appContainer, container);
        long duration = System.currentTimeMillis() - startTime;
        reportStatus(appContainer, status, duration);
        PerfMonitor.getTracker().end("showRenderingCache")
                .commit();
    }

    /**
     * @return 0 on success, 2 if a cache is already shown, 3 if ids are missing, otherwise the load status
     */
    public static int renderCache(AppContainer appContainer, final ViewGroup container) {
        // Under the rollback config, any existing session blocks a new load with status 2.
        // Otherwise only a session that is still attached blocks it.
        RenderingCacheRenderer rendererCache =  CacheRegistry.getSession(appContainer);
        if (MSCRenderConfig.isRollbackRCFFPCheckFix()) {
            if (rendererCache != null) {
                return 2;
            }
        } else if (rendererCache != null && rendererCache.isAttached()) {
            return 2;
        }
        String appId = appContainer.getAppId();
        String url = appContainer.getPagePath();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
            return 3;
        }
        // The remove callback is set before load, so a failed load's removeViewTree also removes
        // the session from the registry.
        rendererCache = CacheRegistry.getOrCreateSession(appContainer);
        rendererCache.setRemoveCallback(new ContainerCleanupTask(appContainer));
        int status = rendererCache.load(container.getContext(), appContainer.getEngine(), appContainer, container, url, appId, appContainer.getAppVersion(), appContainer.getLastLoadAppDuration());

        // Tears down whatever load added before failing; for example, status 4 from a missing file
        // still removes nothing harmful.
        if (status != 0) {
            rendererCache.removeViewTree();
        }
        // Posted whatever the status, so the visible mark is recorded even when loading failed.
        UiThreadUtil.runOnUiThread(RenderingCacheVisibleTask.getInstance(), 0L);

        return status;
    }

    public static void markVisible() {
        PerfMonitor.getTracker().mark("RenderingCacheVisible")
                .commit();
    }

    /**
     * Returns 0 on success, 4 if no cache file exists and 5 if blink init fails. It returns
     * loadRenderingCache's nonzero code if that fails, and 8 if an update callback failed. Views
     * added before a failure stay in place until the caller calls removeViewTree.
     */
    public int load(Context context, AppEngine engine, final AppContainer container, ViewGroup viewGroup, String pagePath, String appId, String appVersion, long lastLoadAppDuration) {
        // Only the application context is kept, so this session holds no Activity through this
        // field.
        this.context = context.getApplicationContext();
        this.engine = engine;
        this.container = viewGroup;
        String modulePath = PathUtils.normalize(appId);
        // step1. find the rendering cache file
        PerfMonitor.beginTrace("matchRenderingCacheFile");
        Pair findResult = RenderingCacheUtils.findRenderTreeCache(context, pagePath, modulePath, appId);
        PerfMonitor.endTrace("matchRenderingCacheFile");
        // The Pair's second element is the cache file; a null pair, null file or missing file
        // gives status 4.
        if (findResult == null || findResult.second == null || !((File) findResult.second).exists()) {
            return 4;
        }
        cacheFile = (File) findResult.second;

        // The same CacheFileModule is shared by the runtime delegate, the React context and the
        // controller.
        CacheFileModule cacheFileModule = new CacheFileModule(engine,
                RenderKeyProvider.create(this), PageKeyProvider.create(this)
        );
        // step2. initialize ReactContext and RNController
        RenderingCacheRuntimeDelegate rnContextDelegate = new RenderingCacheRuntimeDelegate(engine, container, cacheFileModule, pagePath, modulePath);
        RenderQueueConfiguration queueConfiguration = new RenderQueueConfiguration(new RenderingCacheExceptionHandler(this));
        reactContext = new RenderingCacheFileModule(context, rnContextDelegate, this, cacheFileModule);
        // Queue threads are set up on the context before the controller is built with the same
        // queue configuration.
        reactContext.initializeMessageQueueThreads(queueConfiguration);
        renderer = new RenderingCacheRNController(
                reactContext,
                engine,
                PageRenderPhase.NATIVE,
                queueConfiguration,
                this, cacheFileModule);
        rootView = renderer.generateView();
        View pageView = getRenderView().getContentView();
        pageView.setBackgroundColor(Color.WHITE);
        // Added to the host before blink init, so on any later failure renderCache must remove it
        // via removeViewTree.
        viewGroup.addView(pageView);

        // step3. initialize the native renderer and blinkNodeManager
        RendererNative.initIfNeed(true, MSCRenderConfig.isEnsureLoadSoDependencies());
        // The manager holds the root view weakly, so it does not keep a removed view alive.
        blinkNodeManager = new RenderingCachedBlinkNodeManager(reactContext, new WeakReference<>(rootView));

        ViewUpdateCallback updateCallback = new ViewUpdateCallback(this);
        // The viewport size is in dp and may be null when neither the host nor the screen has a
        // positive size.
        boolean initResult = blinkNodeManager.initBlink(reactContext, pagePath, appId, cacheFile, getViewportSize(), MSCRenderConfig.getMinLastLoadDurationThresholdInMs(), engine, updateCallback);
        // The SR flag is applied before the init result is checked, so it is set even when status
        // 5 follows.
        reactContext.getUIManagerModule().setSREnabled(rnContextDelegate.enableSR());
        if (!initResult) {
            return 5;
        }
        // The manager is attached to this root tag before loading, so replayed nodes land under
        // this root view.
        blinkNodeManager.attachView(rootView.getReactRootView().getRootViewTag(), renderer.getUIManager());
        int loadStatus = blinkNodeManager.loadRenderingCache();
        if (loadStatus != 0) {
            return loadStatus;
        }
        // Checked only after loading, so failures reported by callbacks during the load turn an
        // otherwise successful load into status 8.
        if (!updateCallback.isSuccess()) {
            return 8;
        }
        lxCache.prepare();
        lxCache.report();

        // mark the root view as showing the rendering cache
        rootView.getReactRootView().setInRenderingCacheMode(true);

        // remove the cache view if it is still shown after the timeout
        scheduleTimeout();
        return 0;
    }

    /**
     * blinkNodeManager is assigned in step 3 of load; calling either accessor before that throws a
     * NullPointerException.
     */
    public static String getCacheKey(RenderingCacheRenderer renderer) {
        return renderer.blinkNodeManager.getMainPackageFilePath();
    }

    public static String getCacheId(RenderingCacheRenderer renderer) {
        return renderer.blinkNodeManager.getSubPackageFilePath();
    }

    public PageView getRenderView() {
        return rootView;
    }

    /**
     * Returns false once removed. On API 19 and above it also requires the root view to be
     * attached to a window; below that, only that it exists.
     */
    public boolean isAttached() {
        if (removed) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return rootView != null && rootView.isAttachedToWindow();
        } else {
            return rootView != null;
        }
    }

    /**
     * Does nothing until load has created the blink node manager.
     */
    public void addRenderListener(Runnable callback) {
        if (blinkNodeManager != null) {
            blinkNodeManager.postCommand(callback);
        }
    }

    /**
     * Disabled when the configured timeout is zero or less. Removing before posting keeps a single
     * pending timeout, so a timeout of 3000 restarts a 3-second countdown each call.
     */
    private void scheduleTimeout() {
        if (MSCRenderConfig.getRenderingCacheTimeout() > 0) {
            if (timeoutRunnable == null) {
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ErrorReporter.error("RenderingCacheRenderer", "RendererCache timeout, " + MSCRenderConfig.getRenderingCacheTimeout());
                        removeViewTree();
                    }
                };
            }
            container.removeCallbacks(timeoutRunnable);
            container.postDelayed(timeoutRunnable, MSCRenderConfig.getRenderingCacheTimeout());
        }
    }

    /**
     * Guards against a null container when load never ran.
     */
    private void cancelTimeout() {
        if (container != null && timeoutRunnable != null) {
            container.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * removed is set first, so a second call, such as the timeout firing after a manual removal,
     * returns at once. Teardown runs in this order: blink manager, pending timeout, root view,
     * controller, context. The remove callback that unregisters the session runs last.
     */
    public void removeViewTree() {
        if (removed) {
            return;
        }
        PerfMonitor.traceInstant("RenderingCache.removeViewTree");
        removed = true;
        if (blinkNodeManager != null) {
            blinkNodeManager.destroy();
        }
        cancelTimeout();
        if (rootView != null) {
            if (container != null) {
                container.removeView(rootView);
            }
            rootView.destroyView();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (reactContext != null) {
            reactContext.destroy();
        }
        if (removeCallback != null) {
            removeCallback.run();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
        }
    }

    /**
     * Removes the views and then marks the session paused; resume only clears that flag.
     */
    public void finish() {
        removeViewTree();
        paused = true;
    }

    /**
     * Only contexts implementing CacheHost count as compatible.
     */
    public static boolean isCompatibleContext(Context activityContext) {
        return activityContext instanceof CacheHost;
    }

    /**
     * Get Width and Height(dp) of Current View.
     * We use current view size at first, screen size only when view size is not available
     */
    private int[] getViewportSize() {
        int widthPx;
        int heightPx;
        if (container != null && container.getWidth() > 0 && container.getHeight() > 0) {
            widthPx = container.getWidth();
            heightPx = container.getHeight();
        } else {
            widthPx = DisplayUtils.getScreenWidth();
            heightPx = DisplayUtils.getScreenHeight();
        }
        // Returns null when neither source has a positive size. The int cast truncates, so 360.7
        // dp becomes 360.
        if (widthPx > 0 && heightPx > 0) {
            return new int[] {(int) DensityUtil2.pxToDp(widthPx), (int) DensityUtil2.pxToDp(heightPx)};
        }
        return null;
    }

    /**
     * One directory per user; an empty user ID maps to "default", so all users without an ID share
     * the "renderingCache" folder.
     */
    public static File getCacheDir(Context context) {
        String userID = MSCEnvHelper.getEnvInfo().getUserID();
        File customFilePath = CIPStorageCenter.requestFilePath(context, "mtplatform_msc", TextUtils.isEmpty(userID) ? "default" : userID, StorageConstants.DEFAULT_CONFIG);
        return new File(customFilePath, "renderingCache");
    }

    public void setRemoveCallback(Runnable removeCallback) {
        this.removeCallback = removeCallback;
    }

    /**
     * Assumes the host's context is an Activity; any other Context type makes the cast throw
     * ClassCastException.
     */
    public Activity getActivity() {
        if (this.container != null && this.container.getContext() != null) {
            return (Activity) this.container.getContext();
        }
        return null;
    }

    /**
     * extraInfo is created when absent; each call overwrites the status and duration stored by
     * earlier shows.
     */
    private static void reportStatus(AppContainer container, int status, long duration) {
        if (container == null || container.getEngine() == null) {
            return;
        }
        AppEngine engine = container.getEngine();
        if (engine.extraInfo == null) {
            engine.extraInfo = new HashMap<>();
        }
        engine.extraInfo.put("renderingCacheStatus", status);
        engine.extraInfo.put("renderingCacheDuration", duration);
        ErrorReporter.info("RenderingCacheRenderer", "showRenderingCache status:" + status + " duration:" + duration);
    }

    public ViewGroup getContainer() {
        return container;
    }

    public RenderingCacheLx getLxCache() {
        return lxCache;
    }

    public void setStatus(int status) {
        lxCache.setStatus(status);
    }

    /**
     * Holds the container weakly; if it has been collected, the session is left in the registry.
     */
    public static class ContainerCleanupTask implements Runnable {
        private WeakReference<AppContainer> containerRef;

        public ContainerCleanupTask(AppContainer container) {
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void run() {
            AppContainer container = containerRef.get();
            if (container == null) {
                return;
            }
            CacheRegistry.removeSession(container);
        }
    }
}
