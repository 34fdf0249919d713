/*
 * Static entry points that tie an AppContainer's lifecycle to its rendering-cache session.
 * attachCache shows a cache into a native view, while resumeCache, finishCache and removeCacheView
 * look up the container's session in CacheRegistry and forward to it. Every entry point first
 * returns on a null container and then checks the experiment for the app. When that check fails,
 * attachCache may delete the app's cache files instead, and the other three do nothing.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.view.ViewGroup;

import com.meituan.msc.config.MSCAbTestHelper;
import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RenderingCacheUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void attachCache(AppContainer container, ViewGroup nativeView) {
        if (PatchProxy.isSupport(new Object[]{container, nativeView}, null, changeQuickRedirect, true, "676c9bbf88700ab4c6fe3c6a1051a8a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container, nativeView}, null, changeQuickRedirect, true, "676c9bbf88700ab4c6fe3c6a1051a8a3");
            return;
        }
        if (container == null) {
            return;
        }
        // When the app is outside the experiment, cached files are removed only if the rollback
        // config asks for it. A removal failure is reported, not thrown, and the method still
        // returns without showing anything.
        if (!RenderingCacheUtil.isRenderingCacheEnabled(container.getAppId())) {
            if (MSCHornRollbackConfig.isRemoveAllRenderCacheFiles()) {
                try {
                    RenderingCacheUtils.removeAppCache(container.getAppId());
                } catch (Exception e) {
                    ErrorReporter.reportError("ContainerListenerForRenderingCache", "remove all render cache files failed", e);
                }
            }
            return;
        }
        // The view is checked only after the enabled test, so a null view never affects file
        // removal and only skips show.
        if (nativeView != null) {
            RenderingCacheRenderer.show(container, nativeView);
        }
    }

    public static void resumeCache(AppContainer container) {
        if (PatchProxy.isSupport(new Object[]{container}, null, changeQuickRedirect, true, "5832f5a5a95a21447141ff1a1c8b7c56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, null, changeQuickRedirect, true, "5832f5a5a95a21447141ff1a1c8b7c56");
            return;
        }
        if (container == null) {
            return;
        }
        if (!RenderingCacheUtil.isRenderingCacheEnabled(container.getAppId())) {
            return;
        }
        // A container with no registered session has nothing to resume.
        RenderingCacheRenderer cacheSession = CacheRegistry.getSession(container);
        if (cacheSession != null) {
            cacheSession.resume();
        }
    }

    public static void finishCache(AppContainer container) {
        if (PatchProxy.isSupport(new Object[]{container}, null, changeQuickRedirect, true, "3d787ea5a09a84b2986ab303a79f8eec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, null, changeQuickRedirect, true, "3d787ea5a09a84b2986ab303a79f8eec");
            return;
        }
        if (container == null) {
            return;
        }
        if (!RenderingCacheUtil.isRenderingCacheEnabled(container.getAppId())) {
            return;
        }
        // finish is forwarded only to an existing session, so finishing twice or before attach is
        // harmless here.
        RenderingCacheRenderer cacheSession = CacheRegistry.getSession(container);
        if (cacheSession != null) {
            cacheSession.finish();
        }
    }

    public static void removeCacheView(AppContainer container) {
        if (PatchProxy.isSupport(new Object[]{container}, null, changeQuickRedirect, true, "67c5e483bfbda6b5a1b0148b95dad526", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, null, changeQuickRedirect, true, "67c5e483bfbda6b5a1b0148b95dad526");
            return;
        }
        if (container == null) {
            return;
        }
        if (!RenderingCacheUtil.isRenderingCacheEnabled(container.getAppId())) {
            return;
        }
        // Removing the view tree goes through the session, so a container that never attached a
        // cache is skipped.
        RenderingCacheRenderer cacheSession = CacheRegistry.getSession(container);
        if (cacheSession != null) {
            cacheSession.removeViewTree();
        }
    }

    public static boolean isRenderingCacheEnabled(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, null, changeQuickRedirect, true, "812db6c1c20f8d669b131e3edf00e104", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{appId}, null, changeQuickRedirect, true, "812db6c1c20f8d669b131e3edf00e104");
        }
        // Enabled exactly when MSCAbTestHelper.isShiyanzuAb returns true for the renderingCache
        // key and this appId. Every entry point above repeats this check on each call.
        return MSCAbTestHelper.getInstance().isShiyanzuAb("renderingCache", appId);
    }
}
