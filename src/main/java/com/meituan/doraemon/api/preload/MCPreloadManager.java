/*
 * Starts background preloading of React Native bundles through MRNManager and records, per bundle
 * name, which kind of preload last succeeded. Two paths exist: a normal preload keyed by a bundle
 * name, and a deep preload keyed by a page URL that is first resolved to a module and a component.
 * Public overloads wrap an IModuleResultCallback into an MRN callback, the WithMrn methods
 * validate input, and the private methods call MRNManager and write the shared status map only on
 * success. getPreloadStatus reads that map, while isMCBundle and isMCBundleUrl classify names and
 * URLs without touching it.
 */
package com.meituan.doraemon.api.preload;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.android.mrn.engine.MRNPreRenderUtil;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.router.RouterPageType;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.base.MCConstants;
import com.meituan.doraemon.sdk.launcher.BusinessLauncher;
import com.meituan.doraemon.sdk.launcher.MCBundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 预加载管理类
 *
 * @see MRNManager
 * @see MRNPreRenderUtil
 */
public class MCPreloadManager {

    /**
     * Shared status map from bundle name to PRELOAD_MC_BUSINESS or PRELOAD_MC_CORE, written from
     * MRN success callbacks. Each success overwrites the entry, so a normal preload after a deep
     * one sets the value back to 1. Nothing here removes entries.
     */
    private static Map<String, Integer> hasPreloads = new ConcurrentHashMap();

    /**
     * 未预加载或bundle名为空
     */
    private static final int INVALID = 0;
    /**
     * 已通过普通预加载完成
     */
    private static final int PRELOAD_MC_BUSINESS = 1;
    /**
     * 已通过深度预加载完成
     */
    private static final int PRELOAD_MC_CORE = 2;


    /**
     * @see MCPreloadManager#preLoadJsBundle(String, IModuleResultCallback)
     */
    public static void preLoadJsBundle(String mrnModule) {
        // A null callback is allowed; the wrapper below checks it before reporting a failure.
        preLoadJsBundle(mrnModule, null);
    }

    /**
     * 预加载JS bundle，bundle名需以 rn_ 开头
     *
     * @param mrnModule js bundle名
     */
    public static void preLoadJsBundle(String mrnModule, IModuleResultCallback callback) {
        // Adapts the MRN callback to the module callback, so any failure reaches the caller as
        // code 3300.
        preLoadJsBundleWithMrn(mrnModule, new MRNPreRenderUtil.IMRNPreLoadCallback() {
            @Override
            public void onPreLoadSuccess() {
                ErrorCodeMsg.defSuccessCallBack(callback);
            }

            @Override
            public void onPreLoadError(MRNErrorType errorType) {
                if (callback != null) {
                    // Appends the MRN error code directly to the message for 3300 with no
                    // separator; a null errorType leaves the bare message.
                    String errorMsg = ErrorCodeMsg.getMsg(3300) + (errorType != null ? "errorType: " + errorType.getErrorCode() : "");
                    callback.fail(3300, errorMsg);
                }
            }
        });
    }

    public static void preLoadJsBundleWithMrn(String mrnModule, MRNPreRenderUtil.IMRNPreLoadCallback preLoadCallback) {
        // Each rejected input reports an error to preLoadCallback and returns.
        if (MCEnviroment.getAppContext() == null || TextUtils.isEmpty(mrnModule) || !mrnModule.startsWith("rn_")) {
            if (preLoadCallback != null) {
                preLoadCallback.onPreLoadError(MRNErrorType.BUNDLE_SERVICE_ERROR_DOWNLOAD);
            }
            return;
        }
        preLoadJsBundleInternal(mrnModule, preLoadCallback);
    }

    private static void preLoadJsBundleInternal(final String bundleName, final MRNPreRenderUtil.IMRNPreLoadCallback preLoadCallback) {

        // The status is recorded only inside the success callback, so a failed or still-pending
        // preload leaves getPreloadStatus returning INVALID.
        MRNManager.preLoadJsBundle(MCEnviroment.getAppContext(), bundleName, null, new MRNPreRenderUtil.IMRNPreLoadCallback() {
            @Override
            public void onPreLoadSuccess() {
                hasPreloads.put(bundleName, PRELOAD_MC_BUSINESS);
                if (preLoadCallback != null) {
                    preLoadCallback.onPreLoadSuccess();
                }
            }

            @Override
            public void onPreLoadError(MRNErrorType errorType) {
                if (preLoadCallback != null) {
                    preLoadCallback.onPreLoadError(errorType);
                }
            }
        });
    }

    /**
     * @see MCPreloadManager#preLoadJsBundleDeep(String, IModuleResultCallback)
     */
    public static void preLoadJsBundleDeep(String url) {
        preLoadJsBundleDeep(url, null);
    }

    public static void preLoadJsBundleDeep(String url, IModuleResultCallback callback) {
        // Same adapter as the normal path: success goes through defSuccessCallBack, and failures
        // become code 3300 with the MRN error code appended.
        preLoadJsBundleDeepWithMrn(url, new MRNPreRenderUtil.IMRNPreLoadCallback() {
            @Override
            public void onPreLoadSuccess() {
                ErrorCodeMsg.defSuccessCallBack(callback);
            }

            @Override
            public void onPreLoadError(MRNErrorType errorType) {
                if (callback != null) {
                    String errorMsg = ErrorCodeMsg.getMsg(3300) + (errorType != null ? "errorType: " + errorType.getErrorCode() : "");
                    callback.fail(3300, errorMsg);
                }
            }
        });
    }

    public static void preLoadJsBundleDeepWithMrn(String url, MRNPreRenderUtil.IMRNPreLoadCallback preLoadCallback) {
        // Each rejected input reports an error to preLoadCallback and returns.
        if (MCEnviroment.getAppContext() == null || TextUtils.isEmpty(url)) {
            if (preLoadCallback != null) {
                preLoadCallback.onPreLoadError(MRNErrorType.BUNDLE_SERVICE_ERROR_DOWNLOAD);
            }
            return;
        }
        preLoadJsBundleDeepInternal(url, preLoadCallback);
        return;
    }

    private static void preLoadJsBundleDeepInternal(String url, final MRNPreRenderUtil.IMRNPreLoadCallback preLoadCallback) {
        String miniappPrefix = RouterPageType.MINIAPP.name + "?";
        StringBuilder sb = new StringBuilder();
        APIEnviroment apiEnviroment = APIEnviroment.getInstance();
        // A URL starting with the miniapp page name plus '?', with or without a leading slash, is
        // relative, so the configured miniapp prefix is put in front before parsing.
        if (url.startsWith(miniappPrefix) || url.startsWith("/" + miniappPrefix)) {
            if (url.startsWith("/")) {
                // Drops the leading slash so the separator logic below decides on exactly one '/'
                // between prefix and path.
                url = url.substring(1);
            }
            sb.append(apiEnviroment.getMiniPrefix());
            //防止出现 /result/index?x=x&y=y,然后出现 //result/index
            if (sb.charAt(sb.length() - 1) != '/' && !url.startsWith("/")) {
                sb.append("/");
            }
        }
        sb.append(url);
        Uri uri = Uri.parse(sb.toString());
        // mrn_entry and mrn_biz come from the query string; Uri.getQueryParameter returns the
        // first value when a key repeats.
        String mrnModuleName = uri.getQueryParameter("mrn_entry");
        final String mrnBizName = uri.getQueryParameter("mrn_biz");

        // An entry that already starts with rn_ is used unchanged; otherwise, when a biz name is
        // present, the full bundle name is built from biz and entry.
        if (!TextUtils.isEmpty(mrnModuleName) && !TextUtils.isEmpty(mrnBizName) && !mrnModuleName.startsWith("rn_")) {
            mrnModuleName = MCConstants.buildBundleName(mrnBizName, mrnModuleName);
        }
        String component = uri.getQueryParameter("mrn_component");
        // mrn_component takes precedence; mc_component is used only when it is absent or empty.
        if (TextUtils.isEmpty(component)) {
            component = uri.getQueryParameter("mc_component");
        }


        final Bundle initialProperties = new Bundle();
        // Every query parameter is passed to the preloaded page as a string property, including
        // mrn_entry and mrn_biz themselves.
        for (String key : uri.getQueryParameterNames()) {
            initialProperties.putString(key, uri.getQueryParameter(key));
        }
        // Three cases: with both component and module name, preload directly; otherwise a
        // non-empty miniappid lets BusinessLauncher resolve the bundle; otherwise fail with
        // BUNDLE_SERVICE_ERROR_DOWNLOAD.
        if (!TextUtils.isEmpty(component) && !TextUtils.isEmpty(mrnModuleName)) {
            mrnPreloadDeep(mrnModuleName, component, initialProperties, preLoadCallback);
        } else if (!TextUtils.isEmpty(uri.getQueryParameter("miniappid"))) {
            new BusinessLauncher().launch(MCEnviroment.getAppContext(), uri, new BusinessLauncher.ILaunchCallback() {
                @Override
                public void onLaunchFail(int errorCode, String errorMsg) {
                    if (preLoadCallback != null) {
                        preLoadCallback.onPreLoadError(MRNErrorType.BUNDLE_SERVICE_ERROR_DOWNLOAD);
                    }
                }

                @Override
                public void onLaunchSuccess(MCBundle bundle) {
                    // An incomplete launch result is reported to preLoadCallback as an error.
                    if (bundle == null || bundle.bundleConfig == null || bundle.bundleConfig.bundleInfo == null) {
                        if (preLoadCallback != null) {
                            preLoadCallback.onPreLoadError(MRNErrorType.BUNDLE_SERVICE_ERROR_DOWNLOAD);
                        }
                        return;
                    }
                    // The bundle name comes from the launched bundle's entry via
                    // buildMCBundleName, and the component from its bundle info, not from the URL.
                    mrnPreloadDeep(MCConstants.buildMCBundleName(bundle.bundleConfig.bundleInfo.entry), bundle.bundleConfig.bundleInfo.component,
                            initialProperties, preLoadCallback);
                }
            });
        } else {
            if (preLoadCallback != null) {
                preLoadCallback.onPreLoadError(MRNErrorType.BUNDLE_SERVICE_ERROR_DOWNLOAD);
            }

        }
    }

    private static void mrnPreloadDeep(String mrnModuleName, String component,
                                       Bundle initialProperties, final MRNPreRenderUtil.IMRNPreLoadCallback preLoadCallback) {

        // Deep preload passes the component and initial properties so the page itself is prepared,
        // not only the JS bundle.
        MRNManager.preLoadJsBundleDeep(MCEnviroment.getAppContext(), mrnModuleName, null, null, component, initialProperties, new MRNPreRenderUtil.IMRNPreLoadCallback() {
            @Override
            public void onPreLoadSuccess() {
                // Stored under the final module name, which may differ from the URL's raw
                // mrn_entry once it has been built from biz and entry.
                hasPreloads.put(mrnModuleName, PRELOAD_MC_CORE);
                if (preLoadCallback != null) {
                    preLoadCallback.onPreLoadSuccess();
                }
            }

            @Override
            public void onPreLoadError(MRNErrorType errorType) {
                if (preLoadCallback != null) {
                    preLoadCallback.onPreLoadError(errorType);
                }
            }
        });
    }

    /**
     * 判断bundle的预加载类型
     * bundleName为空或未预加载过时返回0
     * 已预加载过时返回{@link #PRELOAD_MC_BUSINESS}或者{@link #PRELOAD_MC_CORE}
     *
     * @param bundleName bundle name
     * @return 0/1/2
     */
    public static int getPreloadStatus(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return INVALID;
        }
        // The containsKey check avoids unboxing a null Integer from get for a bundle that was
        // never preloaded.
        if (!hasPreloads.containsKey(bundleName)) {
            return INVALID;
        }
        return hasPreloads.get(bundleName);
    }

    /**
     * 根据bundle名判断是否是MC bundle
     */
    public static boolean isMCBundle(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        // A bundle counts as MC purely by its rn_mc_ prefix; no preload state is consulted.
        if (bundleName.startsWith("rn_mc_")) {
            return true;
        }
        return false;
    }

    /**
     * 根据bundle的url判断是否是MC bundle
     */
    public static boolean isMCBundleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String mrnBizName = uri.getQueryParameter("mrn_biz");
        String mrnModuleName = uri.getQueryParameter("mrn_entry");
        // Matches only when mrn_biz is exactly "mc" and mrn_entry is already a full rn_mc_ name;
        // an entry without that prefix does not match, even with biz "mc".
        if (!TextUtils.isEmpty(mrnModuleName) && !TextUtils.isEmpty(mrnBizName)
                && mrnBizName.equals("mc") && mrnModuleName.startsWith("rn_mc_")) {
            return true;
        }
        // A non-empty miniappid alone marks the URL as MC, mirroring the launcher branch of the
        // deep preload.
        return !TextUtils.isEmpty(uri.getQueryParameter("miniappid"));
    }
}
