/*
 * Holds a feature-flag config that decides whether an MRN bundle or page may use initialization
 * props, and supplies two timeout values. The static instance's constructor registers five keys
 * with MRNFeatureConfigManager, all under one horn key and sharing one ConfigOptions. The query
 * methods later read those keys back through MRNFeatureConfigManager.INSTANCE.getValue and cast
 * the results to the types they were registered with. A key must therefore be registered with a
 * matching Type before any getter reads it.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MRNInitPropsHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the static initializer, so all five keys are registered before any caller can
     * reach the getters through this field.
     */
    public static MRNInitPropsHornConfig INSTANCE;
    /**
     * Each default is the value registered for its key and also the fallback when the stored value
     * is zero or negative.
     */
    private static final int DEFAULT_PARAM_PARSE_TIMEOUT = 500;
    private static final int DEFAULT_MSI_API_TIMEOUT = 1000;
    /**
     * Every key below is grouped under this single remote config name when it is registered.
     */
    private static final String HORN_KEY = "mrn_init_props_config_android";
    private static final String KEY_ENABLE = "MRNInitPropsHornConfig.enable";
    private static final String KEY_WHITE_BUNDLE_LIST = "MRNInitPropsHornConfig.whiteBundleList";
    private static final String KEY_WHITE_COMPONENT_LIST = "MRNInitPropsHornConfig.whiteComponentList";
    private static final String KEY_PARAM_PARSE_TIMEOUT = "MRNInitPropsHornConfig.paramParseTimeout";
    private static final String KEY_MSI_API_TIMEOUT = "MRNInitPropsHornConfig.msiAPITimeout";

    static {
        INSTANCE = new MRNInitPropsHornConfig();
    }

    public MRNInitPropsHornConfig() {
        // If PatchProxy reports support for this call, the dispatched handler runs instead and the
        // registrations below are skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "950ca234934ee66ffed1fed5bec345a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "950ca234934ee66ffed1fed5bec345a9");
            return;
        }
        // A single options object is built once and passed to every registration, so all keys
        // share the same validWhenRelaunch setting.
        ConfigOptions options = getOptions();
        registerKey(KEY_ENABLE, boolean.class, true, "开启加载配置InitProps", options);
        registerKey(KEY_WHITE_BUNDLE_LIST, new TypeToken<List<String>>() {}.getType(), Arrays.asList("rn_meishi_food-home"), "允许使用初始化配置的包列表", options);
        // With a null default, the component lookup in canInitProps yields false until a map is
        // actually configured.
        registerKey(KEY_WHITE_COMPONENT_LIST, new TypeToken<Map<String, List<String>>>() {}.getType(), null, "允许使用初始化配置的页面列表", options);
        registerKey(KEY_PARAM_PARSE_TIMEOUT, int.class, DEFAULT_PARAM_PARSE_TIMEOUT, "参数解析超时时间", options);
        registerKey(KEY_MSI_API_TIMEOUT, int.class, DEFAULT_MSI_API_TIMEOUT, "MSIAPI调用超时时间", options);
    }

    private void registerKey(String key, Type type, Object defaultValue, String description, ConfigOptions options) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, description, options}, this, changeQuickRedirect, false, "bbbc41fc139edbee9056895c0470c6e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, description, options}, this, changeQuickRedirect, false, "bbbc41fc139edbee9056895c0470c6e2");
            return;
        }
        MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, description, options);
    }

    public void init() {
    }

    @SuppressWarnings("unchecked")
    public boolean canInitProps(String bundleName, String componentName) {
        if (PatchProxy.isSupport(new Object[]{bundleName, componentName}, this, changeQuickRedirect, false, "5d57ba008aaa7816b51bc69e5c51675b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName, componentName}, this, changeQuickRedirect, false, "5d57ba008aaa7816b51bc69e5c51675b");
        }
        boolean enable = (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE);
        if (!enable) {
            return enable;
        }
        boolean canInitProps = false;
        if (!TextUtils.isEmpty(bundleName)) {
            List<String> bundleList = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_WHITE_BUNDLE_LIST);
            canInitProps = bundleList != null && bundleList.contains(bundleName);
            // The per-component map is consulted only when the bundle list did not already grant
            // access and a component name is present.
            if (!canInitProps && !TextUtils.isEmpty(componentName)) {
                Map<String, List<String>> componentListMap = (Map<String, List<String>>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_WHITE_COMPONENT_LIST);
                canInitProps = componentListMap != null && componentListMap.get(bundleName) != null && componentListMap.get(bundleName).contains(componentName);
            }
        }
        return canInitProps;
    }

    public int getParamParseTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90691b5b500672c909c83162b7bd1bc5", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90691b5b500672c909c83162b7bd1bc5");
        }
        int value = (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_PARAM_PARSE_TIMEOUT);
        // A stored 0 or -3 returns 500, while a stored 800 is returned unchanged.
        return value <= 0 ? DEFAULT_PARAM_PARSE_TIMEOUT : value;
    }

    public int getMSIAPITimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eed16cca854f64022a9ea44335e200f2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eed16cca854f64022a9ea44335e200f2");
        }
        int value = (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MSI_API_TIMEOUT);
        // The same rule as the parse timeout applies here: a non-positive value falls back to
        // 1000.
        return value <= 0 ? DEFAULT_MSI_API_TIMEOUT : value;
    }

    private ConfigOptions getOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12eb62aa3391ffe7b34f2fd859e56343", 4611686018427387904L)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12eb62aa3391ffe7b34f2fd859e56343");
        }
        ConfigOptions configOptions = ConfigManager.getDefaultOptions();
        // The shared default options are copied into this object with validWhenRelaunch switched
        // off for these keys.
        configOptions.validWhenRelaunch = false;
        return configOptions;
    }

}
