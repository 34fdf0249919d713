package com.meituan.msc.render.rn.renderingcache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MetaInfoManager;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfo2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 渲染缓存使用的文件模块，无法解析时回退到引擎的文件模块
 */
public class CacheFileModule implements IFileModule {

    /**
     * Every method first asks PatchProxy whether the call should be dispatched elsewhere; if so,
     * that result is returned and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppEngine engine;
    private IFileModule fallbackFileModule;
    /**
     * Stays null until one of the two sources yields package info, so calls made before then retry
     * the lookup.
     */
    private volatile PackageInfo2 appInfo;
    /**
     * Root used for the main package, and for paths matched by package lookup, when the package's
     * local path is empty.
     */
    private RootPathProvider mainProvider;
    /**
     * Root used for a sub-package whose local path is empty.
     */
    private RootPathProvider subProvider;

    public interface RootPathProvider {
        String getRootPath();
    }

    public CacheFileModule(AppEngine engine, RootPathProvider mainProvider, RootPathProvider subProvider) {
        Object[] objArr = {engine, mainProvider, subProvider};
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b9aa84cc057e79f201967cb6ceaf0bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b9aa84cc057e79f201967cb6ceaf0bc");
            return;
        }
        this.engine = engine;
        // Captured once here, so later changes to the engine's file module are not seen by this
        // instance.
        this.fallbackFileModule = engine.getFileModule();
        this.mainProvider = mainProvider;
        this.subProvider = subProvider;
    }

    private PackageInfo2 getAppInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf9b50ea321c43ad11e92961e1190659", 4611686018427387904L)) {
            return (PackageInfo2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf9b50ea321c43ad11e92961e1190659");
        }

        // The check and the write are not locked, so concurrent first calls may each load the info
        // and each assign it.
        if (this.appInfo == null) {
            PackageInfo2 it = engine.getPackageModule().getPackageInfo();
            if (it == null) {
                // Used when the package module has no info yet: package info is built from the
                // app's meta info looked up by app id.
                MSCAppMetaInfo appMetaInfo = MetaInfoManager.getInstance().getMetaInfo(engine.getAppId());
                if (appMetaInfo == null) {
                    // Returned without caching, so the next call tries both sources again.
                    return null;
                }
                it = new PackageInfo2(appMetaInfo);
            }
            this.appInfo = it;
        }
        return this.appInfo;
    }

    @Nullable
    @Override
    public String getRealPath(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58b5ad590c2f73af3b3347702b5a35ad", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58b5ad590c2f73af3b3347702b5a35ad");
        }

        if (path == null) {
            return null;
        }
        final String mscPrefix = "mscfile://msc_";
        if (path.startsWith(mscPrefix)) {
            final String localPath = path.substring((mscPrefix + engine.getAppId()).length());
            final DioFile file = resolveFile(getAppInfo(), localPath);
            // A missing file, or no package info, is reported and then falls through to the
            // fallback module rather than returning null.
            if (file != null && file.exists()) {
                return file.getPath();
            }
            // file not exists
            ErrorReporter.e(localPath, "file not exists", path);
        }
        //fallback
        return fallbackFileModule.getRealPath(path);
    }

    private DioFile resolveFile(final PackageInfo2 app, final String path) {
        Object[] objArr = {app, path};
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "edc78771e18a63fad44e334340846bcf", 4611686018427387904L)) {
            return (DioFile) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "edc78771e18a63fad44e334340846bcf");
        }

        if (app == null) {
            return null;
        }
        // Framework paths are never resolved here; getRealPath then falls back, and getDioFile
        // returns null.
        if (path.startsWith("/__framework/")) {
            return null;
        }
        // E.g. "/__app/main_app/pages/a.js" becomes "pages/a.js" under the main package's root.
        if (path.startsWith("/__app/main_app/")) {
            final String rootPath = app.getMainPackage().getLocalPath();
            return new DioFile(TextUtils.isEmpty(rootPath) ? mainProvider.getRootPath() : rootPath,
                path.substring("/__app/main_app/".length()));
        } else if (path.startsWith("/__app/")) {
            // Looks for the first separator at or after SUB_PACKAGE_NAME_OFFSET; the sub-package
            // name is the text between that offset and the separator.
            final int start = path.indexOf(File.separatorChar, UpdateManager.SUB_PACKAGE_NAME_OFFSET);
            // indexOf gives -1 when there is no separator, and a result equal to the offset means
            // an empty name; both skip to the package lookup below.
            if (start > UpdateManager.SUB_PACKAGE_NAME_OFFSET) {
                final PackageInfoWrapper subPkgInfo = app.getSubPackage(path.substring(UpdateManager.SUB_PACKAGE_NAME_OFFSET, start));
                if (subPkgInfo != null) {
                    // A path ending right after the name's separator names no file, so null is
                    // returned.
                    if (start + 1 >= path.length()) {
                        return null;
                    }
                    final String rootPath = subPkgInfo.getLocalPath();
                    return new DioFile(TextUtils.isEmpty(rootPath) ? subProvider.getRootPath() : rootPath,
                        path.substring(start + 1));
                }
            }
        }
        // Reached for any path not handled above, including sub-package paths whose name is
        // unknown; unlike the branches above, the whole path is kept as the relative part.
        final String rootPath = app.getPackageByPath(path).getLocalPath();
        return new DioFile(TextUtils.isEmpty(rootPath) ? mainProvider.getRootPath() : rootPath, path);
    }

    @Override
    public DioFile getDioFile(String relativePath) {
        Object[] objArr = {relativePath};
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4123339d3d4fbdb1146482dc128117e", 4611686018427387904L)) {
            return (DioFile) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4123339d3d4fbdb1146482dc128117e");
        }

        // Unlike getRealPath, this does not check that the file exists and does not fall back; it
        // may return null.
        return resolveFile(getAppInfo(), relativePath);
    }

    @Override
    public String getTempDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5ea20d79ee2d1b8eb4a2402a509180f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5ea20d79ee2d1b8eb4a2402a509180f");
        }

        // Directory queries have no package-specific handling and come straight from the engine's
        // module.
        return fallbackFileModule.getTempDir();
    }

    @Override
    public String getUserDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8231fa640f1e5e8f4481a80e1c261309", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8231fa640f1e5e8f4481a80e1c261309");
        }

        return fallbackFileModule.getUserDir();
    }

    @Override
    public String getStoreDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "678d4e74300ffad7f28c88060995afa5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "678d4e74300ffad7f28c88060995afa5");
        }

        return fallbackFileModule.getStoreDir();
    }

    @Override
    public File getCacheDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b13ec886c93dc16ccea520e60d0d9588", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b13ec886c93dc16ccea520e60d0d9588");
        }

        return fallbackFileModule.getCacheDir();
    }

    @Override
    public String getAppDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a00b77b7fe9c36ebfd6e36e38fc59480", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a00b77b7fe9c36ebfd6e36e38fc59480");
        }

        return fallbackFileModule.getAppDir();
    }

    @Override
    public boolean isLocalFile(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5ea104f2edc5db66395387e62e8488f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5ea104f2edc5db66395387e62e8488f");
        }

        // Local-file checks and removal also go to the engine's module, so files under package
        // roots get no special handling here.
        return fallbackFileModule.isLocalFile(filePath);
    }

    @Override
    public String getRootDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4d34fe64b54258af752a81a717f87669", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4d34fe64b54258af752a81a717f87669");
        }

        return fallbackFileModule.getRootDir();
    }

    @Override
    public void removeFile(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect = CacheFileModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "867034e071368018d9fbdac89b194714", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "867034e071368018d9fbdac89b194714");
        } else {
            fallbackFileModule.removeFile(filePath);
        }
    }
}
