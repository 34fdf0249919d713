/*
 * Registers the MRN-to-MSI switches and lists with MRNFeatureConfigManager under one shared group
 * key, then reads them back by key to decide routing and behaviour. The static initializer builds
 * the shared instance, so every key is registered when the class first loads, before any getter on
 * that instance runs. Boolean getters return the stored value as is, while the list-based checks
 * combine a list with a bundle or API name.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class MRN2MSIConfig {
    /**
     * Every key below is registered under this single group key, passed along by registerKey.
     */
    private static final String HORN_KEY = "mrn_to_msi_android";

    public static final String KEY_MRN_BRIDGE_TO_MSI_SWITCH = "MRN2MSI.mrnBridgeToMsiSwitch";
    public static final String KEY_MRN_BRIDGE_TO_MSI_API_WHITE_LIST = "MRN2MSI.mrnBridgeToMsiApiWhiteList";
    public static final String KEY_MRN_BRIDGE_TO_MSI_BUNDLE_WHITE_LIST = "MRN2MSI.mrnBridgeToMsiBundleWhiteList";
    public static final String KEY_MSI_BRIDGE_DISPATCH_UI_CMD_ENABLE = "MRN2MSI.msiBridgeDispatchUICmdEnable";
    public static final String KEY_MSI_BRIDGE_DISPATCH_UI_CMD_FALLBACK = "MRN2MSI.msiBridgeDispatchUICmdFallback";
    public static final String KEY_ENABLE_RELOAD_ENGINE = "MRN2MSI.enableReloadEngine";
    public static final String KEY_ENABLE_RELOAD_BUNDLE_LIST = "MRN2MSI.enableReloadBundleList";
    public static final String KEY_MSI_PAGE_ROUTER_ADAPTER_FALLBACK = "MRN2MSI.msiPageRouterAdapterFallback";

    /**
     * Filled by the static block; setInstance can swap it for another instance.
     */
    private static MRN2MSIConfig sInstance;

    static {
        sInstance = new MRN2MSIConfig();
    }

    public static MRN2MSIConfig getInstance() {
        return sInstance;
    }

    /**
     * Replaces the shared instance; a replacement built with the public constructor runs
     * registerKey again for every key.
     */
    public static void setInstance(MRN2MSIConfig instance) {
        sInstance = instance;
    }

    private void registerKey(String key, Type type, Object defaultValue, String comment) {
        MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, comment);
    }

    /**
     * Each key is paired with its value type and default; the getters below cast to boolean or
     * List<String>, so a type changed here must match those casts.
     */
    public MRN2MSIConfig() {
        registerKey(KEY_MRN_BRIDGE_TO_MSI_SWITCH, boolean.class, false,
                "MRN桥迁移MSI的总控开关");

        registerKey(KEY_MRN_BRIDGE_TO_MSI_API_WHITE_LIST,
                new TypeToken<List<String>>() {}.getType(), Collections.emptyList(),
                "MRN桥迁移MSI的API白名单");

        registerKey(KEY_MRN_BRIDGE_TO_MSI_BUNDLE_WHITE_LIST,
                new TypeToken<List<String>>() {}.getType(), Collections.emptyList(),
                "MRN桥迁移MSI的Bundle白名单");

        registerKey(KEY_MSI_BRIDGE_DISPATCH_UI_CMD_ENABLE,
                boolean.class, false,
                "MSIBridge是否发UI指令");

        registerKey(KEY_MSI_BRIDGE_DISPATCH_UI_CMD_FALLBACK,
                boolean.class, false,
                "MSIBridge的invokeForComponent方法中是否将组件API操作放入UI队列中");

        registerKey(KEY_ENABLE_RELOAD_ENGINE, boolean.class, true,
                "允许调用引擎重建API总开关");

        // The default is null rather than an empty list; enableReloadEngine treats null and empty
        // alike, meaning no bundle restriction.
        registerKey(KEY_ENABLE_RELOAD_BUNDLE_LIST,
                new TypeToken<List<String>>() {}.getType(), null,
                "允许调用引擎重建API的bundle列表");

        registerKey(KEY_MSI_PAGE_ROUTER_ADAPTER_FALLBACK,
                boolean.class, false,
                "MSI的路由API适配逻辑是否要回滚");
    }

    /**
     * 判断是否需要MRN桥迁移MSI
     * @return 是否需要MRN桥迁移MSI
     */
    public boolean isMrnBridgeToMsiEnable() {
        // The cast unboxes the stored value, so the value under this key must be a Boolean.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRN_BRIDGE_TO_MSI_SWITCH);
    }

    /**
     * 判断API是否需要MRN桥迁移MSI
     * @param api API名称
     * @return 是否需要MRN桥迁移MSI
     */
    public boolean isApiSupportMrnBridgeToMsi(String api) {
        List<String> apis = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRN_BRIDGE_TO_MSI_API_WHITE_LIST);
        // An empty API name or an empty or unset list gives false, so no API is routed until the
        // list is filled; with list ["a"], API "a" gives true.
        if (TextUtils.isEmpty(api) || apis == null || apis.isEmpty()) return false;
        return apis.contains(api);
    }

    /**
     * 判断Bundle是否需要MRN桥迁移MSI
     * @param bundle Bundle名称
     * @return 是否需要MRN桥迁移MSI
     */
    public boolean isBundleSupportMrnBridgeToMsi(String bundle) {
        List<String> bundles = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRN_BRIDGE_TO_MSI_BUNDLE_WHITE_LIST);
        // 白名单只有一项 "__ALL__" 时表示全部Bundle
        if (null != bundles && 1 == bundles.size() && bundles.contains("__ALL__")) return true;
        // The "__ALL__" check runs first, so a list of exactly ["__ALL__"] returns true even for
        // an empty name, while ["__ALL__", "x"] falls through and matches only names literally
        // listed.
        if (TextUtils.isEmpty(bundle) || bundles == null || bundles.isEmpty()) return false;
        return bundles.contains(bundle);
    }

    /**
     * MSIBridge是否需要发UI指令
     * @return 是否需要发UI指令
     */
    public boolean isMsiBridgeDispatchUICmdEnable() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MSI_BRIDGE_DISPATCH_UI_CMD_ENABLE);
    }

    /**
     * MSIBridge的invokeForComponent方法中是否将组件API操作放入UI队列中
     */
    public boolean isMsiBridgeDispatchUICmdFallback() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MSI_BRIDGE_DISPATCH_UI_CMD_FALLBACK);
    }

    /**
     * 是否允许该bundle调用引擎重建API；bundle列表为空时不限制bundle
     * @param bundleName bundle名称
     * @return 是否允许调用引擎重建API
     */
    public boolean enableReloadEngine(String bundleName) {
        boolean enable = (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_RELOAD_ENGINE);
        // The master switch is checked first; false blocks reload for every bundle whatever the
        // list holds.
        if (!enable) return false;

        List<String> bundleList = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_RELOAD_BUNDLE_LIST);
        // With the switch on and list ["a", "b"], "a" gives true and "c" falls to false; with a
        // null or empty list any name, even null, gives true.
        if (bundleList == null || bundleList.isEmpty() || bundleList.contains(bundleName)) return true;

        return false;
    }

    /**
     * MSI的路由API适配逻辑是否要回滚
     * @return 是否需要回滚
     */
    public boolean isMsiPageRouterAdapterFallback() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MSI_PAGE_ROUTER_ADAPTER_FALLBACK);
    }
}
