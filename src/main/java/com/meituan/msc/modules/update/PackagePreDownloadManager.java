/*
 * Starts a background download of an app's main package and handles the loader's result, unless a
 * page launch is already flagged or the storage check refuses it. preDownloadMainPackage chooses
 * the QuickJS product type and the extra params. It then hands an anonymous LoadCallback to
 * MercuryCoreLoader.preDownload. On success that callback wraps the first app meta info with the
 * downloaded resource and tells the caller. It may also build a code cache, and it saves, reports
 * and queues the package in PackageLoadManager. On failure it tells the caller and reports by
 * error code.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.LoadCallback;
import com.meituan.android.mercury.msc.adaptor.core.LoadError;
import com.meituan.android.mercury.msc.adaptor.core.MercuryCoreLoader;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.container.FlagHolder;
import com.meituan.msc.modules.engine.EngineTypeHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.service.codecache.CodeCacheConfig;
import com.meituan.msc.modules.service.codecache.CodeCacheManager2;
import com.meituan.msc.modules.storage.StorageStrategyHelper;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.metainfo.ExtraParamsManager;
import com.meituan.msc.modules.update.metainfo.PackageMetaInfoManager;
import com.meituan.msc.modules.update.pkg.PackageFileManager;
import com.meituan.msc.modules.update.pkg.PackageLoadManager;
import com.meituan.msc.modules.update.pkg.PackageNameResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 主包预下载
 */
public final class PackagePreDownloadManager {
    /**
     * Robust patch hook. In every method below, when PatchProxy.isSupport finds a replacement, the
     * arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caller-side listener. onPreDownloadSuccess fires only after a non-null resource and a
     * non-empty app list arrive. A null resource or empty meta info in onLoaded only logs a
     * warning and calls neither method.
     */
    public interface PreDownloadCallback {
        /**
         * 主包下载失败
         */
        void onPreDownloadFail(int code, @Nullable LoadError error);

        /**
         * 主包下载成功
         *
         * @param metaInfo {@link PackageInfo2} 元信息
         */
        void onPreDownloadSuccess(PackageInfo2 metaInfo, PackageInfoWrapper infoWrapper);
    }

    /**
     * Both booleans are boxed as bytes 1 or 0 only for the patch dispatch array. If a page launch
     * is flagged or the storage check fails, the method returns without ever touching callback;
     * otherwise the outcome reaches callback through callback2.
     */
    public static void preDownloadMainPackage(final String appId, boolean checkStorage, String scene,
                                              boolean isDefaultConnEnv, final PreDownloadCallback callback) {
        Object[] objArr = {appId, Byte.valueOf(checkStorage ? (byte) 1 : (byte) 0), scene, Byte.valueOf(isDefaultConnEnv ? (byte) 1 : (byte) 0), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "35a6c7f940f9351857ace497d900952b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "35a6c7f940f9351857ace497d900952b");
        } else if (FlagHolder.instance.isEnabled()) {
            PackageMetaInfoManager.cancelled = true;
            PackageMetaInfoManager.cancelReason = "pre download cancel,has page launching";
            ErrorReporter.info("PackagePreDownloadManager", PackageMetaInfoManager.cancelReason);
        } else {
            // With checkStorage set, a false result from StorageStrategyHelper.deleteFile(appId)
            // stops the pre-download here. Only cancelReason is updated on this path.
            if (checkStorage && !StorageStrategyHelper.deleteFile(appId)) {
                PackageMetaInfoManager.cancelReason = "MSC prefetch is disabled by storage management";
                ErrorReporter.error("PackagePreDownloadManager", "MSC prefetch is disabled by storage management", appId);
                return;
            }
            // Read once and captured by the callback. The product type requested below and the
            // code-cache decision after download therefore use the same answer.
            final boolean isInQuickJsExperiment = EngineTypeHelper.isInQuickJsExperiment(appId);
            ErrorReporter.info("PackagePreDownloadManager", "[MSC][PreDownload]start:", appId, "isQuickJS:", Boolean.valueOf(isInQuickJsExperiment));
            LoadCallback callback2 = new LoadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoaded(@Nullable MSCMetaInfo mSCMetaInfo, @Nullable DDResource dDResource) {
                    Object[] objArr = {mSCMetaInfo, dDResource};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b4cea4e20d1513ac4bc5c55d6b45a32", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b4cea4e20d1513ac4bc5c55d6b45a32");
                    } else if (dDResource == null) {
                        ErrorReporter.warn("PackagePreDownloadManager", "predownloadMainPackageByAppId resource is null", appId);
                    } else if (mSCMetaInfo == null || mSCMetaInfo.getMscApps() == null || mSCMetaInfo.getMscApps().isEmpty()) {
                        ErrorReporter.warn("PackagePreDownloadManager", "predownloadMainPackageByAppId metaInfo is null", appId);
                    } else {
                        ErrorReporter.info("PackagePreDownloadManager", "[MSC][PreDownload]end:", appId, mSCMetaInfo, dDResource);
                        // Only the first app in the meta info is used; the branch above already
                        // rejected an empty list.
                        MSCAppMetaInfo mSCAppMetaInfo = mSCMetaInfo.getMscApps().get(0);
                        // The wrapper keeps this PackageInfo2, while the caller receives a second
                        // instance built from the same meta info, so the two are separate objects.
                        PackageInfo2 copy = new PackageInfo2(mSCAppMetaInfo);
                        PackageInfoWrapper wrap = copy.wrap();
                        wrap.setResource(dDResource);
                        // The caller hears of success before the package is saved, reported and
                        // passed to PackageLoadManager under the "preDownload" tag.
                        if (callback != null) {
                            callback.onPreDownloadSuccess(new PackageInfo2(mSCAppMetaInfo), wrap);
                        }
                        // True when the downloaded build's product type is the QuickJS one. The
                        // null check avoids calling getProductType on a missing advance build
                        // config.
                        boolean equals = PackageInfoWrapper.QUICKJS_TYPE.equals(mSCAppMetaInfo.getAdvanceBuildConfig() == null ? "" : mSCAppMetaInfo.getAdvanceBuildConfig().getProductType());
                        // A code cache is built only when caching is not disabled for the app and
                        // neither the experiment nor the package itself targets QuickJS.
                        if (!CodeCacheConfig.instance.isDisabledFor(appId) && !isInQuickJsExperiment && !equals) {
                            CodeCacheManager2.getInstance().cacheMainPackage(appId, mSCAppMetaInfo.getVersion(), wrap);
                        }
                        PackageFileManager.save(appId, wrap);
                        PackagePreLoadReporter.forApp(appId).onSuccess();
                        PackagePreLoadReporter.report(appId, mSCAppMetaInfo.getVersion(), wrap, null);
                        PackageLoadManager.getInstance().load("preDownload", wrap);
                    }
                }

                @Override
                public void onError(int i, @Nullable LoadError fVar) {
                    Object[] objArr = {Integer.valueOf(i), fVar};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3265f8a188c671165bb05dc48613d15f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3265f8a188c671165bb05dc48613d15f");
                        return;
                    }
                    ErrorReporter.warn("PackagePreDownloadManager", "predownloadMainPackageByAppId fail", appId, fVar);
                    if (callback != null) {
                        callback.onPreDownloadFail(i, fVar);
                    }
                    // Code 1 updates the per-app reporter, and code 2 sends a report with no
                    // version or package. Any other code is only logged and passed to the caller.
                    if (i == 1) {
                        PackagePreLoadReporter.forApp(appId).onError(fVar);
                    } else if (i == 2) {
                        PackagePreLoadReporter.report(appId, null, null, fVar);
                    }
                }
            };
            List<ExtraParamsBean> params2 = PackageMetaInfoManager.getInstance().getExtraParams();
            String str = isInQuickJsExperiment ? PackageInfoWrapper.QUICKJS_TYPE : "";
            // When the rollback config allows extra package params, pre-download is switched on in
            // the loader and the app-specific params are merged into the shared list before the
            // request.
            if (MSCHornRollbackConfig.isEnablePkgExtraParam()) {
                MercuryCoreLoader.setPreDownloadEnabled(true);
                params2 = ExtraParamsManager.getInstance().mergeParams(appId, params2);
            }
            // The package name is resolved from the scene, and callback2 receives the outcome of
            // the request.
            MercuryCoreLoader.preDownload(appId, scene, PackageNameResolver.resolve(scene), params2, true, str, isDefaultConnEnv, callback2);
        }
    }
}
