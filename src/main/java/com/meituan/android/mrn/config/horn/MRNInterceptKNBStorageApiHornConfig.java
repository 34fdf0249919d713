/*
 * Declares the switches for intercepting KNB storage bridge calls and reads their live values. The
 * constructor registers each key with MRNFeatureConfigManager under one shared HORN_KEY. Each key
 * gets a type, a default and a description, and all four use options built once by getOptions. The
 * eager INSTANCE does this when the class loads, so the getters can then read the keys. Getters
 * fetch values by key from MRNFeatureConfigManager.INSTANCE: two boolean switches, a list of
 * storage keys, and a list of InterceptBundleInfo entries, each naming a bundle and its exempt
 * keys.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;

public class MRNInterceptKNBStorageApiHornConfig {

    /**
     * Created eagerly, so the keys are registered before any getter on this instance reads them.
     */
    public static final MRNInterceptKNBStorageApiHornConfig INSTANCE = new MRNInterceptKNBStorageApiHornConfig();

    /**
     * All four keys below are registered under this one Horn key rather than under keys of their
     * own.
     */
    private static final String HORN_KEY = "mrn_intercept_knb_storage_api_android";

    private static final String KEY_ENABLE_INTERCEPT = "KNBStorageApi.enableIntercept";

    private static final String KEY_INTERCEPT_ALL = "KNBStorageApi.interceptAll";

    private static final String KEY_STORAGE_KEYS = "KNBStorageApi.storageKeys";

    private static final String KEY_INTERCEPT_BUNDLE_LIST = "KNBStorageApi.interceptBundleList";

    public static ChangeQuickRedirect changeQuickRedirect;

    public MRNInterceptKNBStorageApiHornConfig() {
        // When a redirect is set and PatchProxy reports support, the call is dispatched there and
        // the normal body is skipped; every method here opens with the same guard.
        if (changeQuickRedirect != null) {
            Object[] objs = new Object[]{};
            if (PatchProxy.isSupport(objs, this, changeQuickRedirect, false, "4946d7aa49b1fe66017f87e0807bc4f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objs, this, changeQuickRedirect, false, "4946d7aa49b1fe66017f87e0807bc4f5");
                return;
            }
        }
        // Built once and shared by all four registrations, so they all follow the same key suffix
        // rule.
        ConfigOptions options = getOptions();
        // Both boolean switches are registered with a false default.
        registerKey(KEY_ENABLE_INTERCEPT, boolean.class, false, "KNB存储桥拦截总开关", options);
        registerKey(KEY_INTERCEPT_ALL, boolean.class, false, "全量拦截KNB存储桥", options);
        // Anonymous TypeToken subclasses keep the generic element type at runtime, which a plain
        // List.class would lose; both list keys default to null.
        registerKey(KEY_STORAGE_KEYS, new TypeToken<List<String>>() {
        }.getType(), null, "待拦截key列表", options);
        registerKey(KEY_INTERCEPT_BUNDLE_LIST, new TypeToken<List<InterceptBundleInfo>>() {
        }.getType(), null, "待拦截bundle列表", options);
    }

    private void registerKey(String key, Type type, Object defaultValue, String description, ConfigOptions options) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key, type, defaultValue, description, options},
                this, changeQuickRedirect, false, "190ace86c0b09e0b860f5201f0ca82ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, description, options},
                    this, changeQuickRedirect, false, "190ace86c0b09e0b860f5201f0ca82ca");
            return;
        }
        // Adds the shared HORN_KEY, so callers inside this class pass only the per-key details.
        MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, description, options);
    }

    private ConfigOptions getOptions() {
        if (changeQuickRedirect != null) {
            Object[] objs = new Object[]{};
            if (PatchProxy.isSupport(objs, this, changeQuickRedirect, false, "f186f1957dcf1089cb19b02d1dabf131", 4611686018427387904L)) {
                return (ConfigOptions) PatchProxy.accessDispatch(objs, this, changeQuickRedirect, false, "f186f1957dcf1089cb19b02d1dabf131");
            }
        }
        final ConfigOptions DEFAULT_OPTIONS = ConfigManager.getDefaultOptions();
        String mAppName = AppProvider.instance().getAppName();
        // Only for the app whose name matches HornConstants.KEY_APP_MEITUAN is the key suffix
        // cleared; every other app keeps the default options unchanged.
        if (HornConstants.KEY_APP_MEITUAN.equals(mAppName)) {
            DEFAULT_OPTIONS.keySuffix = "";
        }
        return DEFAULT_OPTIONS;
    }

    public boolean enableIntercept() {
        if (changeQuickRedirect != null) {
            Object[] objs = new Object[]{};
            if (PatchProxy.isSupport(objs, this, changeQuickRedirect, false, "6e19e18dfc044a023d97216c357c95b0", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(objs, this, changeQuickRedirect, false, "6e19e18dfc044a023d97216c357c95b0");
            }
        }
        // The cast unboxes the stored value; this key was registered with a false default.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_INTERCEPT);
    }

    public boolean needInterceptAll() {
        if (changeQuickRedirect != null) {
            Object[] objs = new Object[]{};
            if (PatchProxy.isSupport(objs, this, changeQuickRedirect, false, "7bf6cb04cd90f8d728ef7021df2fd30c", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(objs, this, changeQuickRedirect, false, "7bf6cb04cd90f8d728ef7021df2fd30c");
            }
        }
        // Reports only its own key and does not check enableIntercept, so callers combine the two
        // themselves.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_INTERCEPT_ALL);
    }

    public List<String> getInterceptKeys() {
        if (changeQuickRedirect != null) {
            Object[] objs = new Object[]{};
            if (PatchProxy.isSupport(objs, this, changeQuickRedirect, false, "e0110038b7d90ab7114ed61e8ad65cf9", 4611686018427387904L)) {
                return (List<String>) PatchProxy.accessDispatch(objs, this, changeQuickRedirect, false, "e0110038b7d90ab7114ed61e8ad65cf9");
            }
        }
        // Any exception thrown by the lookup yields null, the same value as the registered
        // default, so callers see null both when no list is set and when the read fails.
        try {
            return (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_STORAGE_KEYS);
        } catch (Exception ignore) {
            return null;
        }
    }

    public List<InterceptBundleInfo> getInterceptBundles() {
        if (changeQuickRedirect != null) {
            Object[] objs = new Object[]{};
            if (PatchProxy.isSupport(objs, this, changeQuickRedirect, false, "1b8b33649d9619abe4d9a4f2dcf2a431", 4611686018427387904L)) {
                return (List<InterceptBundleInfo>) PatchProxy.accessDispatch(objs, this, changeQuickRedirect, false, "1b8b33649d9619abe4d9a4f2dcf2a431");
            }
        }
        // Same handling as getInterceptKeys: a failed lookup returns null instead of throwing.
        try {
            return (List<InterceptBundleInfo>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_INTERCEPT_BUNDLE_LIST);
        } catch (Exception ignore) {
            return null;
        }
    }

    @Keep
    public static class InterceptBundleInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 待拦截的bundle名称
         */
        public String bundleName = "";

        /**
         * 禁止拦截的key列表
         */
        public List<String> blackStorageKeys = null;
    }
}
