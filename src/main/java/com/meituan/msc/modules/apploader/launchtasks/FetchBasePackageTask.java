/*
 * Loads the latest base package through PackageLoadManager and returns a future that the task
 * framework waits on. execute wires a callback that, on success, fills the app module's base
 * package wrapper with the downloaded resource and load time, stores it in the engine's package
 * holder, reports version, duration and success, checks cache validity and may refresh the preload
 * cache. On failure it reports, notifies the engine's load error handler and fails the future.
 * Outside production, a debug package name set before execute, or else one from
 * PackageDebugHelper, is passed to the loader.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.common.abtest.MscAbTestSwitches;
import com.meituan.msc.common.utils.BasePackageCacheManager;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.AppLoadController;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineStatsReporter;
import com.meituan.msc.modules.engine.EngineUtils;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.preload.PackageDebugHelper;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.PackageLoadReporter;
import com.meituan.msc.modules.update.PackageLoadInfo;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageLoadCallback;
import com.meituan.msc.modules.update.pkg.PackageLoadManager;
import com.meituan.msc.util.perf.PerfEventRecorder;

import java.util.Objects;

/**
 * 加载基础包
 */

public class FetchBasePackageTask extends AovTask<PackageInfoWrapper> {

    public AppEngine engine;
    public String pagePath;
    private String debugPackageName;
    public String logTag;

    public FetchBasePackageTask(@NonNull AppEngine engine) {
        super("FetchBasePackage");
        // The tag carries this instance's hash code in hex, so log lines from different task
        // instances can be told apart.
        logTag = "FetchBasePkgTask@" + Integer.toHexString(hashCode());
        this.engine = engine;
    }

    @Override
    public ConcurrentFuture<PackageInfoWrapper> execute(AovTaskContext ctx) {
        PerfEventRecorder recorder = engine.getPerfEventRecorder();
        engine.packageLoadRef = PackageLoadManager.getInstance().packageLoadRef;
        ConcurrentFuture<PackageInfoWrapper> future = new ConcurrentFuture<>();

        AppLoadController appLoadController = engine.getModule(AppLoadController.class);
        // Null in production, meaning no debug package name is passed to loadLatestBasePackage.
        String packageName = resolvePackageName(appLoadController);

        // Taken before the load call so both setLoadTime and the reported duration cover the whole
        // load, including any download.
        long startTime = System.currentTimeMillis();

        PackageLoadCallback<DDResource> packageLoadCallback = new PackageLoadCallback<DDResource>() {
            @Override
            public void onSuccess(@NonNull DDResource resource) {
                // The wrapper owned by the app module is mutated in place rather than replaced, so
                // any holder of it sees the new resource and load time.
                PackageInfoWrapper packageInfo = engine.getAppModule().getBasePackage();
                packageInfo.setDDResource(resource);

                packageInfo.setLoadTime(startTime, System.currentTimeMillis());
                engine.getPackageHolder().setBasePackage(packageInfo);

                EngineStatsReporter.addBasePkgVersion(engine, packageInfo);

                PackageLoadInfo packageLoadInfo = new PackageLoadInfo.PackageLoadInfoBuilder()
                        .sourceFrom(resource.isFromNet() ? "network" : "local")
                        .pkgVersion(engine.getAppModule().getBasePkgVersion())
                        .loadPhaseData(resource.getLoadPhaseData())
                        .pkgName(packageInfo.getPkgName())
                        .appVersion(EngineUtils.getAppVersion(engine))
                        .build();

                PackageLoadReporter packageLoadReporter = PackageLoadReporter.create(engine);
                packageLoadReporter.reportLoadDuration(packageLoadInfo, System.currentTimeMillis() - startTime);
                packageLoadReporter.reportLoadSuccess(packageLoadInfo);

                // Runs before the preload-cache step so the wrapper's cache state is already set
                // when it is handed to BasePackageCacheManager.
                checkPackageInvalidAndReport(packageInfo);

                //预加载AV：清理上一次的缓存，将当前下载好的缓存设进去
                if (MscAbTestSwitches.isRollbackFlagAv()) {
                    // Only a package whose wrapper says it came from the network clears the old
                    // cache first; a local one is preloaded on top of what is cached.
                    if (Objects.equals(packageInfo.getSourceFrom(), "network")) {
                        BasePackageCacheManager.getInstance().clearCache();
                    }
                    BasePackageCacheManager.getInstance().preloadPackage(packageInfo);
                }

                ErrorReporter.d(logTag, taskName, "loadLatestBasePackage success", "productType", resource.getProductType());
                // Completed last, so tasks waiting on this future see the holder, reports and
                // cache already updated.
                future.complete(packageInfo);
            }

            @Override
            public void onFail(String message, AppLoadException e) {
                // No resource is attached on failure; the wrapper only supplies version and name
                // for the report.
                PackageInfoWrapper packageInfo = engine.getAppModule().getBasePackage();

                PackageLoadInfo packageLoadInfo = new PackageLoadInfo.PackageLoadInfoBuilder()
                        .pkgVersion(packageInfo.getVersion())
                        .pkgName(packageInfo.getPkgName())
                        .loadPhaseData(e != null ? e.getLoadPhaseData() : null)
                        .appVersion(EngineUtils.getAppVersion(engine))
                        .build();

                PackageLoadReporter packageLoadReporter = PackageLoadReporter.create(engine);
                packageLoadReporter.reportLoadFailed(packageLoadInfo, e);

                // The error handler is only told when an exception exists; with a null exception
                // the future still fails, with a RuntimeException built from the message.
                if (e != null) {
                    engine.getLoadErrorHandler().onLoadError(engine.getAppId(), e.getErrorCode(), e);
                }

                ErrorReporter.d(logTag, taskName, "loadLatestBasePackage failed:", packageName);
                future.completeExceptionally(e != null ? e : new RuntimeException(message));
            }
        };

        // The future is returned without waiting; it completes only when the callback above fires.
        PackageLoadManager.getInstance().loadLatestBasePackage(recorder, engine, packageName, pagePath, packageLoadCallback);
        return future;
    }

    /**
     * @param packageInfoWrapper package信息
     */
    private void checkPackageInvalidAndReport(@NonNull PackageInfoWrapper packageInfoWrapper) {
        if (!MSCHornPreloadConfig.isCheckPackageInvalidEnabled()) {
            return;
        }
        ErrorReporter.d(logTag, "checkPackageInvalidAndReport");
        DDResource ddResource = packageInfoWrapper.getDDResource();
        if (ddResource == null) {
            return;
        }
        // Existence is checked first; isLocalCacheValid is queried only for an existing file, so
        // cacheValid stays false otherwise.
        boolean fileExists = new DioFile(ddResource.getLocalPath()).exists();
        boolean cacheValid = false;
        if (fileExists) {
            // 当包文件存在时再查询包是否真正有效
            cacheValid = ddResource.isLocalCacheValid();
        }
        packageInfoWrapper.setCacheState(fileExists, cacheValid);
        // A missing file gives state (false, false) and a report with fileExists false; an
        // existing but invalid file gives (true, false) and is also reported.
        if (!(fileExists && cacheValid)) {
            PackageLoadReporter.CommonReporter.getInstance().reportPackageInvalid(packageInfoWrapper, fileExists);
        }
    }

    @Nullable
    private String resolvePackageName(AppLoadController appLoadController) {
        // 如果是线上的环境，忽略debug的设置
        if (MSCEnvHelper.getEnvInfo().isProdEnv()) {
            return null;
        }
        // A value from setDebugPackageName wins over the helper lookup; an empty string counts as
        // unset.
        if (!TextUtils.isEmpty(debugPackageName)) {
            return debugPackageName;
        }
        return PackageDebugHelper.INSTANCE.getDebugPackageName(appLoadController.getAppId());
    }

    /**
     * Only takes effect if called before execute, which reads it through resolvePackageName.
     */
    public void setDebugPackageName(String debugPackageName) {
        this.debugPackageName = debugPackageName;
    }
}
