/*
 * Decides whether a nested scene can reuse an engine instance that is already loaded for its
 * bundle, and if so replays the load steps on that instance. getHighPerformanceReuseMRNInstance is
 * the check: it requires a non-empty bundle and component name, the per-bundle config switch, a
 * scene that implements IMRNNestedScene, and a pooled instance with a ready React context and
 * bundle that already hosts a page in the same activity. A non-null result is meant to be passed
 * to highPerformanceReuseLoad. That method drives the delegate through the bundle, instance and
 * context callbacks in order, then starts the app.
 */
package com.meituan.android.mrn.container;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.utils.MRNSceneUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public class MRNNestedLoadProcessor {
    private static final String TAG = "MRNNestedLoadProcessor";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MRNInstance getHighPerformanceReuseMRNInstance(MRNSceneCompatDelegate delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, null, changeQuickRedirect, true, "38dde780b12b0d66b92a6cce7c1b62c8", 4611686018427387904L)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[]{delegate}, null, changeQuickRedirect, true, "38dde780b12b0d66b92a6cce7c1b62c8");
        }
        if (delegate == null) {
            return null;
        }
        String bundleName = delegate.getBundleName();
        String componentName = delegate.getComponentName();
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(componentName)) {
            return null;
        }
        boolean canHighSpeedReuseEngine = MRNCommonConfig.getInstance().canHighSpeedReuseEngine(bundleName);
        FLog.i(TAG, "needHighPerformanceReuse bundleName:" + bundleName + ", componentName:" + componentName + ", canHighSpeedReuseEngine:" + canHighSpeedReuseEngine);
        if (!canHighSpeedReuseEngine) {
            return null;
        }
        IMRNScene scene = delegate.getMRNScene();
        if (!(scene instanceof IMRNNestedScene)) {
            return null;
        }
        // The pool is asked for a dirty instance of this bundle. Failing any readiness check below
        // yields null rather than an instance that would still need loading.
        MRNInstance instance = MRNInstancePool.getPool().getDirtyInstance(bundleName, false);
        if (instance != null && instance.getReactInstanceManager() != null && instance.getReactInstanceManager().hasInitializeReactContext()
                && instance.getReactInstanceManager().getCurrentReactContext() != null && instance.bundle != null) {
            Set<IMRNScene> pages = instance.getPages();
            if (pages == null || pages.size() == 0) {
                return null;
            }
            // Reuse is granted only when some page already on the instance belongs to the same
            // activity as the requesting scene, as judged by MRNSceneUtils.equalActivity. Pages in
            // other activities never qualify, and an empty page set returns null above.
            for (IMRNScene page : pages) {
                if (MRNSceneUtils.equalActivity(page, scene)) {
                    FLog.i(TAG, "needHighPerformanceReuse bundleName:" + bundleName + ", componentName:" + componentName + ", 开始复用引擎：" + instance);
                    return instance;
                }
            }
            return null;
        }
        return null;
    }

    public static void highPerformanceReuseLoad(@NonNull MRNSceneCompatDelegate delegate, @NonNull MRNInstance instance) {
        if (PatchProxy.isSupport(new Object[]{delegate, instance}, null, changeQuickRedirect, true, "93100b7f86d0612d03bd7d0098a21bfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delegate, instance}, null, changeQuickRedirect, true, "93100b7f86d0612d03bd7d0098a21bfe");
            return;
        }
        long current = System.currentTimeMillis();
        // The callbacks follow the order of a normal load: bundle, then instance, then React
        // context. Each step is timed on its own for the log.
        delegate.onFetchBundleSuc(instance.bundle, 0);
        FLog.i(TAG, "highPerformanceReuseLoad.onFetchBundleReady costTime:" + (System.currentTimeMillis() - current) + "ms");
        current = System.currentTimeMillis();
        delegate.onFetchInstanceReady(instance);
        FLog.i(TAG, "highPerformanceReuseLoad.onFetchInstanceReady costTime:" + (System.currentTimeMillis() - current) + "ms");
        current = System.currentTimeMillis();
        delegate.onFetchContextReady(instance.getReactInstanceManager());
        FLog.i(TAG, "highPerformanceReuseLoad.onFetchContextReady(MRNInstance is ready) costTime:" + (System.currentTimeMillis() - current) + "ms");
        String bundleName = delegate.getBundleName();
        // A root view plus an instance that has already run this bundle's JS means the component
        // is started directly, without reporting a bundle load. Otherwise startApplication runs
        // the bundle, but only when the scene asks to render immediately; with that flag off,
        // nothing is started here.
        if (delegate.getReactRootView() != null && instance.hasRunJSBundle(bundleName)) {
            FLog.d(TAG, "highPerformanceReuse MRNInstance 直接复用，startReactApplication component:" + delegate.getComponentInfo());
            delegate.reportLoadBundle(false);
            delegate.startReactApplication();
        } else {
            FLog.d(TAG, "highPerformanceReuse MRNInstance 直接复用，startApplication component:" + delegate.getComponentInfo());
            if (delegate.getMRNScene().renderApplicationImmediately()) {
                delegate.startApplication(instance.bundle);
            }
        }
    }
}
