/*
 * Chooses the KNB storage API name for an MRN bundle: getStorageApiName returns either the plain
 * method or the method with an "mrn." prefix, based on isStorageMethod and interceptKNBStorageApi.
 * The intercept decision reads remote config from MRNInterceptKNBStorageApiHornConfig in a fixed
 * order: global switch, intercept-all, key list, then per-bundle rules with a key blacklist. Every
 * method first offers the call to PatchProxy and runs its own logic only when that is not taken.
 */
package com.meituan.android.mrn.services;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.horn.MRNInterceptKNBStorageApiHornConfig;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

public class KNBStorageApiInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Exact, case-sensitive names; isStorageMethod matches against these, so any other method is
     * never intercepted.
     */
    private static final String[] KNB_STORAGE_METHOD_ARRAY = {"setStorage", "getStorage", "clearStorage"};

    /**
     * 获取MRN KNB存储API名称
     *
     * @param method     KNB API名称(setStorage/getStorage/clearStorage)
     * @param params     参数
     * @param bundleName MRN业务的bundleName
     */
    public static String getStorageApiName(String method, String params, String bundleName) {
        Object[] args = {method, params, bundleName};
        ChangeQuickRedirect changeQuickRedirect = KNBStorageApiInterceptor.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7335975a4e6666a9f85aaa1af42ea355",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "7335975a4e6666a9f85aaa1af42ea355");
        }
        // In debug builds, any method name containing "mrn." anywhere is rejected. In release,
        // such a name reaches interceptKNBStorageApi, which returns false because it is not in
        // KNB_STORAGE_METHOD_ARRAY, so it is returned as given.
        if (Environments.getDebug() && !TextUtils.isEmpty(method) && method.contains("mrn.")) {
            throw new IllegalArgumentException("带 mrn. 前缀的存储API不开放使用");
        }
        // For example, an intercepted "getStorage" becomes "mrn.getStorage"; otherwise
        // "getStorage" is returned as given.
        return interceptKNBStorageApi(method, params, bundleName) ? "mrn." + method : method;
    }

    private static boolean interceptKNBStorageApi(String method, String params, String bundleName) {
        Object[] args = {method, params, bundleName};
        ChangeQuickRedirect changeQuickRedirect = KNBStorageApiInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d10d1348d970a2a2f1d15a69ae438efa",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "d10d1348d970a2a2f1d15a69ae438efa");
        }
        // The checks run cheapest first, and the switch at the next step must be on before
        // intercept-all or any list is read.
        if (!isStorageMethod(method)) {
            return false;
        }

        if (!MRNInterceptKNBStorageApiHornConfig.INSTANCE.enableIntercept()) {
            return false;
        }

        if (MRNInterceptKNBStorageApiHornConfig.INSTANCE.needInterceptAll()) {
            FLog.i("KNBStorageApiInterceptor", "interceptKNBStorageApi: 全量拦截");
            return true;
        }

        // Declared outside the try so the bundle blacklist below can read it; it stays "" if
        // parsing throws.
        String key = "";
        try {
            JSONObject jsonParams = new JSONObject(params);
            key = jsonParams.optString("key", "");
            // When params parse but carry no "key", nothing is intercepted, even for a bundle
            // listed further down.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            List<String> interceptKeys = MRNInterceptKNBStorageApiHornConfig.INSTANCE.getInterceptKeys();
            if (interceptKeys != null && interceptKeys.contains(key)) {
                FLog.i("KNBStorageApiInterceptor", "interceptKNBStorageApi: key在拦截列表中, method:" + method + ", key:" + key);
                return true;
            }
        } catch (Exception e) {
            // A parse failure is only logged; the decision falls through to the bundle rules with
            // key still "".
            e.printStackTrace();
        }


        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        // A null or empty bundle list means no bundle-level interception.
        List<MRNInterceptKNBStorageApiHornConfig.InterceptBundleInfo> lists = MRNInterceptKNBStorageApiHornConfig.INSTANCE.getInterceptBundles();
        if (lists == null || lists.size() == 0) {
            return false;
        }
        // Only the first entry whose bundleName matches decides; later entries with the same name
        // are ignored.
        for (MRNInterceptKNBStorageApiHornConfig.InterceptBundleInfo item : lists) {
            if (bundleName.equals(item.bundleName)) {
                // For example, a bundle listed with blackStorageKeys ["token"] intercepts key
                // "theme" but not "token".
                if (item.blackStorageKeys != null && item.blackStorageKeys.size() != 0
                        && item.blackStorageKeys.contains(key)) {
                    return false;
                }
                FLog.i("KNBStorageApiInterceptor", "interceptKNBStorageApi: bundle维度拦截,且key不在黑名单 method:" + method + ", key:" + key);
                return true;
            }
        }
        return false;
    }

    private static boolean isStorageMethod(String method) {
        Object[] args = {method};
        ChangeQuickRedirect changeQuickRedirect = KNBStorageApiInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d01eb9e559ec654e64598baeb1a0911a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "d01eb9e559ec654e64598baeb1a0911a");
        }
        for (String knbStorageMethod : KNB_STORAGE_METHOD_ARRAY) {
            // TextUtils.equals accepts null, so a null method yields false rather than an
            // exception.
            if (TextUtils.equals(knbStorageMethod, method)) {
                return true;
            }
        }

        return false;
    }
}
