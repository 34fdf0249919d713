/*
 * Loads the packages for a path, scene and version through PackageUpdateApi and completes a future
 * with the loaded package list. execute builds an anonymous UpdateCallback. onPackageLoaded
 * handles a single package: for the main package it loads config and checks cache validity, and it
 * may also start file preloading or caching. onAllPackageLoaded marks the packages ready, loads
 * config again and completes the future. onError, which a failed config load also reaches,
 * completes the future exceptionally. resolvePackagePath supplies the path used both for loading
 * and for render-phase lookups.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.abtest.MscAbTestSwitches;
import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.common.utils.PackageReadyNotifier;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.RendererManager;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.manager.MSCEvent;
import com.meituan.msc.modules.msi.MsiModule;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.service.ScriptLoader;
import com.meituan.msc.modules.update.PackageLoadReporter;
import com.meituan.msc.modules.update.PackageUpdateApi;
import com.meituan.msc.modules.update.UpdateCallback;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;

public class PackageLoadTask extends AovTask<List<PackageInfoWrapper>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppEngine engine;
    private String scene;
    /**
     * Version passed through to loadPackages; the three-argument constructor sets -1.
     */
    private long version;
    private String logTag;
    /**
     * Set false in the constructor and read in onAllPackageLoaded, where false allows the ready
     * event and notifications.
     */
    private boolean reload;

    public PackageLoadTask(@NonNull AppEngine engine, String packagePath, String scene) {
        // Delegates with version -1. If PatchProxy then handles this constructor, the delegated
        // constructor has already run.
        this(engine, packagePath, scene, -1);
        Object[] objArr = {engine, packagePath, scene};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3110746a73727227f378516114208dfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3110746a73727227f378516114208dfc");
            return;
        }
    }

    public PackageLoadTask(@NonNull AppEngine engine, String packagePath, String scene, long version) {
        // The constructor's packagePath only names the task and builds logTag. The path actually
        // loaded comes from resolvePackagePath in execute.
        super(packagePath);
        Object[] objArr = {engine, packagePath, scene, Long.valueOf(version)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24062b44ef24a9a173d48615d173c3ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24062b44ef24a9a173d48615d173c3ce");
            return;
        }
        this.reload = false;
        this.engine = engine;
        this.scene = scene;
        this.version = version;
        // The tag appends the hex hash of this instance. For example, a path "main" with hash
        // 0x1a2b gives "main@1a2b", so separate loads of one path can be told apart in logs.
        this.logTag = packagePath + "@" + Integer.toHexString(hashCode());
    }

    @Override
    public ConcurrentFuture<List<PackageInfoWrapper>> execute(AovTaskContext aovTaskContext) {
        Object[] objArr = {aovTaskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61dc35df09981420cca3457708784de4", 4611686018427387904L)) {
            return (ConcurrentFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61dc35df09981420cca3457708784de4");
        }
        // Final so that the anonymous callback can use it for render-phase and cache-file lookups.
        final String packagePath = resolvePackagePath(aovTaskContext);
        ConcurrentFuture<List<PackageInfoWrapper>> future = new ConcurrentFuture<>();
        // The future is returned at once and completed later from the callback: with the package
        // list on success, or exceptionally through onError.
        engine.getModule(PackageUpdateApi.class).loadPackages(packagePath, scene, version, new UpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPackageLoaded(PackageInfoWrapper packageInfo) {
                Object[] objArr = {packageInfo};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7538d5603504ae106f9a281557e7f6c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7538d5603504ae106f9a281557e7f6c");
                    return;
                }
                // Only the main package triggers config loading and the invalid-cache check. If
                // config loading fails here, onError fails the future, but the rest of this method
                // still runs.
                if (packageInfo.isMainPackage()) {
                    initConfig();
                    reportInvalidPackage(packageInfo);
                }

                // File preloading needs the rollback switch, a live engine and a WEBVIEW render
                // phase for this path.
                if (MscAbTestSwitches.isRollbackFlagAv() && !engine.destroyed
                        && engine.getRuntime().getRenderPhase(packagePath) == PageRenderPhase.WEBVIEW) {
                    HashSet<String> files = engine.getPackageManager()
                            .getPreloadFiles(packagePath);
                    engine.getPreloadManager().preloadFiles(packageInfo, files);
                }

                // Caching runs only for the launch scene in the named experiment group on a live
                // engine. WEBVIEW and NATIVE phases cache different file sets. Any other phase
                // caches nothing and logs a file size of 0.
                if (MscAbTestSwitches.isPackageCacheNativeV2Match("shiyanzu5") && TextUtils.equals(scene, "launch")
                        && !engine.destroyed) {
                    PageRenderPhase pageCachePhase = engine.getRuntime().getRenderPhase(packagePath);
                    HashSet<String> files = null;
                    if (pageCachePhase == PageRenderPhase.WEBVIEW) {
                        files = engine.getPackageManager().getWebViewCacheFiles(packagePath);
                        engine.getModule(ServiceEngineModule.class).cachePackageFiles(packageInfo, files, pageCachePhase);
                    } else if (pageCachePhase == PageRenderPhase.NATIVE) {
                        files = engine.getPackageManager().getNativeCacheFiles(packagePath);
                        engine.getModule(ServiceEngineModule.class).cachePackageFiles(packageInfo, files, pageCachePhase);
                    }
                    ErrorReporter.info(logTag, "【PackageCacheNative】业务包缓存, 缓存类型：" + pageCachePhase + ", 业务包路径：" + packagePath
                            + ", fileSize: " + (files == null ? 0 : files.size()));
                }
            }

            // Loads the package config and initializes MsiModule. Any exception reports code
            // 109000, fails the future through onError, and makes this return false.
            private boolean initConfig() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca48b55ae8ee50b535ac2f2132f6cf9e", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca48b55ae8ee50b535ac2f2132f6cf9e");
                }
                try {
                    engine.getPackageManager().loadConfig();
                    engine.getModule(MsiModule.class).init();
                } catch (Exception e) {
                    ScriptLoader.reportFailure("initConfig", engine.getRuntime().getAppId());
                    onError("initConfigError", new AppLoadException(109000, "initConfigError"));
                    engine.getReporter().reportError(engine.getLaunchInfo(), 109000, e);
                    ErrorReporter.error(logTag, e, "initConfigError");
                    return false;
                }
                return true;
            }

            @Override
            public void onAllPackageLoaded(List<PackageInfoWrapper> packageInfoList) {
                Object[] objArr = {packageInfoList};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9141a41f37a551d8ca7d600a17a3c643", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9141a41f37a551d8ca7d600a17a3c643");
                    return;
                }
                // With reload false, setPackagesReady receives true. The ready event then carries
                // the package list and the notifier is told for this runtime, all before config is
                // loaded again below.
                if (!reload) {
                    engine.getModule(RendererManager.class).setPackagesReady(!reload);
                    engine.publish(new MSCEvent("AllPackagesReadyForLaunch",
                            packageInfoList));
                    PackageReadyNotifier.getInstance().onPackagesReady(engine.getRuntime());
                }
                // If this load fails, initConfig has already failed the future through onError, so
                // the future is completed here only on success.
                boolean success = initConfig();

                ErrorReporter.info(logTag, "onAllPackageLoaded", success);
                if (success) {
                    future.complete(packageInfoList);
                }
            }

            @Override
            public void onError(String tag, Exception e) {
                Object[] objArr = {tag, e};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89c86ef4409b0cc20bef8d2c072a1c9a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89c86ef4409b0cc20bef8d2c072a1c9a");
                    return;
                }
                ErrorReporter.info(logTag, "onPackageLoadFailed");
                future.completeExceptionally(e);
            }

            private void reportInvalidPackage(@NonNull PackageInfoWrapper packageInfoWrapper) {
                Object[] objArr = {packageInfoWrapper};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07b1c59706c22d86cdf3ed903830d71c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07b1c59706c22d86cdf3ed903830d71c");
                    return;
                }
                // Checking is off unless the preload config enables it. A wrapper without a
                // DDResource is skipped as well.
                if (!MSCHornPreloadConfig.enableCheckPackageInvalid()) {
                    return;
                }
                ErrorReporter.info(logTag, "checkPackageInvalidAndReport");
                DDResource resource = packageInfoWrapper.getDDResource();
                if (resource == null) {
                    return;
                }
                DioFile file = new DioFile(resource.getLocalPath());
                boolean fileExist = file.exists();
                // Cache validity is queried only when the file exists, so a missing file is also
                // recorded as invalid. Either invalid case is stored on the wrapper and reported
                // together with whether the file existed.
                boolean localCacheValid = false;
                if (fileExist) {
                    localCacheValid = resource.isLocalCacheValid();
                }
                packageInfoWrapper.setLocalCacheState(fileExist, localCacheValid);
                if (!fileExist || !localCacheValid) {
                    PackageLoadReporter.Holder.getInstance().reportInvalidPackage(packageInfoWrapper, fileExist);
                }
            }
        });
        return future;
    }

    /**
     * Returns null in this class. Being public and overridable, a subclass can supply the path
     * that execute passes to loadPackages and uses for render-phase lookups.
     */
    public String resolvePackagePath(AovTaskContext context) {
        return null;
    }
}
