package com.meituan.android.mrn.engine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.container.MRNBundleGetter;
import com.meituan.android.mrn.container.MRNInstanceGetter;
import com.meituan.android.mrn.update.BundleInstallListener;
import com.meituan.android.mrn.update.IMRNUpdateListener;
import com.meituan.android.mrn.update.MRNBundleConfigManager;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.utils.BundleUtils;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * 对外的 MRN 能力：预加载 bundle、预下载、查询 bundle 版本与 meta。
 */
public class MRNManager {

    public static void preLoadJsBundle(Context context, String bundleName, MRNPreRenderUtil.IMRNPreLoadCallback callback) {
        preLoadJsBundle(context, bundleName, null, callback);
    }

    /**
     * 准备好 bundle（本地没有则下载），取一个引擎并加载它，之后打开该 bundle 的页面可直接复用。
     */
    public static void preLoadJsBundle(Context context, String bundleName, List<ReactPackage> packages,
                                       MRNPreRenderUtil.IMRNPreLoadCallback callback) {
        preLoad(context, bundleName, null, packages, null, null, callback);
    }

    /**
     * 在预加载之上，再把组件提前渲染出来。
     */
    public static void preLoadJsBundleDeep(Context context, String bundleName, String version, List<ReactPackage> packages,
                                           String component, Bundle initialProperties,
                                           MRNPreRenderUtil.IMRNPreLoadCallback callback) {
        preLoad(context, bundleName, version, packages, component, initialProperties, callback);
    }

    private static void preLoad(final Context context, final String bundleName, final String version,
                                final List<ReactPackage> packages, final String component, final Bundle initialProperties,
                                final MRNPreRenderUtil.IMRNPreLoadCallback callback) {
        if (context == null || TextUtils.isEmpty(bundleName)) {
            if (callback != null) {
                callback.onPreLoadError(MRNErrorType.BUNDLE_NAME_EMPTY);
            }
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MTReactLauncher.init(appContext);
        MRNBundleManager.sharedInstance().executeWhenBusinessInitialized(new Runnable() {
            @Override
            public void run() {
                new MRNBundleGetter(bundleName, version, new MRNBundleGetter.OnBundleFinishListener() {
                    @Override
                    public void onFetchBundleSuc(MRNBundle bundle, int bundleSource) {
                        runInInstance(appContext, bundle, packages, component, initialProperties, callback);
                    }

                    @Override
                    public void onFetchBundleFail(MRNErrorType errorType, Throwable error, String errorMsg) {
                        if (callback != null) {
                            callback.onPreLoadError(errorType);
                        }
                    }
                }).fetchBundle(false);
            }
        });
    }

    private static void runInInstance(final Context context, final MRNBundle bundle, List<ReactPackage> packages,
                                      final String component, final Bundle initialProperties,
                                      final MRNPreRenderUtil.IMRNPreLoadCallback callback) {
        new MRNInstanceGetter(context, bundle.name, bundle.version, packages, false, new MRNInstanceGetter.OnInstanceListener() {
            private MRNInstance mInstance;

            @Override
            public void onFetchInstanceReady(MRNInstance instance, MRNErrorType errorType) {
                mInstance = instance;
                if (instance == null && callback != null) {
                    callback.onPreLoadError(errorType);
                }
            }

            @Override
            public void onFetchContextReady(ReactContext reactContext, MRNErrorType errorType) {
                if (mInstance == null) {
                    return;
                }
                if (reactContext == null || !mInstance.runJsBundle(bundle)) {
                    if (callback != null) {
                        callback.onPreLoadError(reactContext == null ? errorType : MRNErrorType.RUN_JS_BUNDLE_FAILED);
                    }
                    return;
                }
                if (!TextUtils.isEmpty(component)) {
                    MRNPreRenderUtil.preRender(context, mInstance, component, initialProperties);
                }
                if (callback != null) {
                    callback.onPreLoadSuccess();
                }
            }
        }).fetchMRNInstance();
    }

    /**
     * 预下载：本地没有的 bundle 先下载安装。
     */
    public static void warmUpByBundleName(Context context, String... bundleNames) {
        if (context == null || bundleNames == null) {
            return;
        }
        MTReactLauncher.init(context);
        for (final String name : bundleNames) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            MRNBundleManager.sharedInstance().executeWhenBusinessInitialized(new Runnable() {
                @Override
                public void run() {
                    if (!MRNBundleUtils.checkBundleAndDependency(MRNBundleManager.sharedInstance().getBundle(name))) {
                        MRNUpdater.getShareInstance().updateSingleBundle(name, false, (BundleInstallListener) null);
                    }
                }
            });
        }
    }

    /**
     * 预下载远端配置里带有这些标签的 bundle；还没有远端配置时先检查一次更新。
     */
    public static void warmUpByTag(final Context context, final String... tags) {
        if (context == null || tags == null || tags.length == 0) {
            return;
        }
        MTReactLauncher.init(context);
        List<ResponseBundle> remote = MRNBundleConfigManager.getRemoteBundleList();
        if (!remote.isEmpty()) {
            warmUpTagged(context, remote, tags);
            return;
        }
        MRNUpdater.getShareInstance().checkUpdate(null, new IMRNUpdateListener() {
            @Override
            public void onFetchUpdateInfoSuccess(boolean isFull, List<com.meituan.android.mrn.update.Bundle> bundles,
                                                 List<com.meituan.android.mrn.update.BundleInfo> bundleInfos) {
                warmUpTagged(context, MRNBundleConfigManager.getRemoteBundleList(), tags);
            }

            @Override
            public void onFetchUpdateInfoFail(Throwable e) {
            }
        });
    }

    private static void warmUpTagged(Context context, List<ResponseBundle> remote, String[] tags) {
        List<String> tagList = Arrays.asList(tags);
        for (ResponseBundle bundle : remote) {
            if (bundle.tags == null) {
                continue;
            }
            for (String tag : bundle.tags) {
                if (tagList.contains(tag)) {
                    warmUpByBundleName(context, bundle.name);
                    break;
                }
            }
        }
    }

    /**
     * 远端配置里该 bundle 的版本比本地高。
     */
    public static boolean checkHasNewVersion(String bundleName) {
        ResponseBundle remote = MRNBundleConfigManager.getBundle(bundleName);
        if (remote == null) {
            return false;
        }
        MRNBundle local = MRNBundleManager.sharedInstance().getBundle(bundleName);
        return local == null || BundleUtils.compareBundleVersion(remote.version, local.version) > 0;
    }

    /**
     * 本地 bundle 的 meta（meta.json 内容），没有时返回 null。
     */
    public static JSONObject getMetaByBundleName(String bundleName) {
        MRNBundle bundle = TextUtils.isEmpty(bundleName) ? null : MRNBundleManager.sharedInstance().getBundle(bundleName);
        if (bundle == null || TextUtils.isEmpty(bundle.metaInfo)) {
            return null;
        }
        try {
            return new JSONObject(bundle.metaInfo);
        } catch (Exception e) {
            return null;
        }
    }
}
