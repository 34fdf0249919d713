/*
 * Registers eight remote config keys, each with a type, default and description, under one shared
 * Horn key when the singleton is built. It then reads them back through MRNFeatureConfigManager to
 * answer questions about bundle and config blacklists, sampling, thread switching and MSI bridge
 * timeouts. Each getter casts the stored value to the type registered for its key, so registration
 * must come before any read and the types must stay in step. The timeout lookup combines three
 * keys: an enable flag, a global timeout and a per-API map.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MRNRequestCommonParamConfig {
    /**
     * Built eagerly when the class loads, so the constructor has registered every key before any
     * getter on INSTANCE reads it.
     */
    public static MRNRequestCommonParamConfig INSTANCE = new MRNRequestCommonParamConfig();
    public static final String HORN_KEY = "mrn_common_param_config_android";

    public static final String KEY_ENABLE_ADD_COMMON_PARAM = "RequestCommonParamConfig.enable";
    private static final String KEY_ENABLE_CHANGE_THREAD = "RequestCommonParamConfig.enableChangeThread";
    public static final String KEY_MSI_TIME_OUT = "RequestCommonParamConfig.msiTimeout";
    public static final String KEY_MSI_TIME_OUT_API_MAP = "RequestCommonParamConfig.msiTimeoutAPIMap";
    public static final String KEY_DISABLE_BUNDLE_LIST = "disableBundleList";
    public static final String KEY_DISABLE_CONFIG_LIST = "disableConfigList";
    public static final String KEY_ENABLE_MSI_TIME_OUT = "RequestCommonParamConfig.enableMSITimeout";
    private static final String KEY_CLIENT_SAMPLE_RATE = "sampleRate";

    // default values
    private static final boolean DEFAULT_ENABLE_ADD_COMMON_PARAM = false;
    private static final boolean DEFAULT_ENABLE_CHANGE_THREAD = true;
    private static final boolean DEFAULT_ENABLE_MSI_TIME_OUT = false;
    private static final int DEFAULT_MSI_TIME_OUT = 500;
    private static final int DEFAULT_CLIENT_SAMPLE_RATE = 10;

    public MRNRequestCommonParamConfig() {
        registerKey(
                KEY_ENABLE_ADD_COMMON_PARAM,
                boolean.class,
                DEFAULT_ENABLE_ADD_COMMON_PARAM,
                "是否允许添加公参");
        // The anonymous TypeToken subclass keeps the generic List<String> type, which erasure
        // would otherwise lose, so the value can be deserialized with its element type.
        registerKey(
                KEY_DISABLE_BUNDLE_LIST,
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "bundle黑名单");
        registerKey(
                KEY_DISABLE_CONFIG_LIST,
                new TypeToken<Map<String, List<String>>>() {
                }.getType(),
                Collections.emptyMap(),
                "config黑名单");
        registerKey(
                KEY_CLIENT_SAMPLE_RATE,
                int.class,
                DEFAULT_CLIENT_SAMPLE_RATE,
                "桥调用客户端上报采样率");

        registerKey(
                KEY_ENABLE_CHANGE_THREAD,
                boolean.class,
                DEFAULT_ENABLE_CHANGE_THREAD,
                "是否允许切换线程");

        registerKey(
                KEY_ENABLE_MSI_TIME_OUT,
                boolean.class,
                DEFAULT_ENABLE_MSI_TIME_OUT,
                "是否允许MRN设置MSI超时时间");

        registerKey(
                KEY_MSI_TIME_OUT,
                int.class,
                DEFAULT_MSI_TIME_OUT,
                "msi桥超时时间,单位ms");

        registerKey(
                KEY_MSI_TIME_OUT_API_MAP,
                new TypeToken<Map<String, Integer>>() {
                }.getType(),
                Collections.emptyMap(),
                "msi桥超时时间map");
    }

    private void registerKey(String key, Type classOfT, Object defaultVal, String desc) {
        MRNFeatureConfigManager.registerKey(key, classOfT, defaultVal, HORN_KEY, desc, getOptions());
    }

    /**
     * Starts from the default options and sets validWhenRelaunch only when MRNCommonConfig's
     * enableOptHorn is on; each registerKey call builds a fresh options object this way.
     */
    private ConfigOptions getOptions() {
        ConfigOptions configOptions = ConfigManager.getDefaultOptions();
        if (MRNCommonConfig.getInstance().enableOptHorn()) {
            configOptions.validWhenRelaunch = true;
        }
        return configOptions;
    }

    public boolean enableAddCommonParam() {
        return true;
    }

    /**
     * A null or empty list blocks nothing. A "__ALL__" entry matches any name, so ["a", "__ALL__"]
     * returns true for "b".
     */
    public boolean isBundleInBlackList(final String bundleName) {
        final List<String> value = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_DISABLE_BUNDLE_LIST);
        if (value == null || value.isEmpty()) {
            return false;
        }

        // "__ALL__" blocks every bundle
        if (value.contains("__ALL__")) {
            return true;
        }
        return value.contains(bundleName);
    }

    /**
     * The map goes from bundle name to that bundle's blocked config names. With {"b": ["c"]},
     * ("b", "c") is true, while ("b", "d") and ("x", "c") are false.
     */
    public boolean isConfigInBlackList(final String bundleName, final String configName) {
        final Map<String, List<String>> value = (Map<String, List<String>>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_DISABLE_CONFIG_LIST);
        if (value == null || value.size() <= 0) {
            return false;
        }

        if (!value.containsKey(bundleName)) {
            return false;
        }

        if (value.get(bundleName) == null) {
            return false;
        }

        return value.get(bundleName).contains(configName);
    }

    public int getSampleRate() {
        // The unboxing cast depends on the value being stored as an Integer, which is what the
        // int.class registration sets up.
        return (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_CLIENT_SAMPLE_RATE);
    }

    public boolean enableChangeThread() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_CHANGE_THREAD);
    }

    private boolean enableSetMsiTimeOut() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_MSI_TIME_OUT);
    }

    private int getMsiTimeout() {
        int msiTimeOut = (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MSI_TIME_OUT);
        // A zero or negative configured value falls back to 500 ms.
        return msiTimeOut > 0 ? msiTimeOut : DEFAULT_MSI_TIME_OUT;
    }

    /**
     * Returns -1 when the map is null or empty or has no entry for apiName. A map value of -1 is
     * indistinguishable from a missing entry.
     */
    private int getMsiTimeoutFromMap(final String apiName) {
        final Map<String, Integer> apiMap = (Map<String, Integer>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MSI_TIME_OUT_API_MAP);
        if (apiMap == null || apiMap.size() <= 0 || !apiMap.containsKey(apiName)) {
            return -1;
        }
        return apiMap.get(apiName);
    }

    /**
     * When the enable flag is off, returns 20000 ms whatever apiName is. Otherwise it takes the
     * global timeout, and a map entry for a non-empty apiName overrides it. Example: with a global
     * 800 and map {"x": 0}, "y" gets 800, while "x" gets 0 from the map, which is then raised to
     * 500.
     */
    public int getMsiTimeOutFromHorn(final String apiName) {
        if (!enableSetMsiTimeOut()) {
            return 20 * 1000;
        }

        int msiTimeOut = getMsiTimeout();
        if (!TextUtils.isEmpty(apiName)) {
            int timeoutFromMap = getMsiTimeoutFromMap(apiName);
            if (timeoutFromMap != -1) {
                msiTimeOut = timeoutFromMap;
            }
        }

        // Needed again because a map entry can be zero or negative even though getMsiTimeout
        // already clamps the global value.
        msiTimeOut = msiTimeOut > 0 ? msiTimeOut : DEFAULT_MSI_TIME_OUT;
        return msiTimeOut;
    }
}
