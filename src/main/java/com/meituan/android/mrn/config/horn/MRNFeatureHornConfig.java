package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;

/**
 * MRN 引擎相关开关。
 */
public class MRNFeatureHornConfig {
    private static final String HORN_KEY = "mrn_feature_config_android";
    private static final String KEY_CODE_CACHE_WHEN_INSTALL = "createCodeCacheWhenBundleInstall";
    private static final String KEY_EVA_UPDATE_TIME_INTERVAL = "evaUpdateTimeInterval";
    private static final String KEY_CREATE_PREPARE_BRIDGE_DELAY = "createPrepareBridgeDelay";
    private static final String KEY_ENABLE_V8_GC_WHEN_PAGE_EXIT = "enableV8GCWhenPageExit";
    private static final String KEY_ENABLE_LISTEN_CREATE_VIEW = "enableListenCreateView";

    public static MRNFeatureHornConfig INSTANCE = new MRNFeatureHornConfig();

    public MRNFeatureHornConfig() {
        MRNFeatureConfigManager.registerKey(KEY_CODE_CACHE_WHEN_INSTALL, boolean.class, false, HORN_KEY, "安装 bundle 时生成 code cache", ConfigManager.getDefaultOptions());
        MRNFeatureConfigManager.registerKey(KEY_EVA_UPDATE_TIME_INTERVAL, int.class, 300, HORN_KEY, "检查 bundle 更新的间隔（秒）", ConfigManager.getDefaultOptions());
        MRNFeatureConfigManager.registerKey(KEY_CREATE_PREPARE_BRIDGE_DELAY, int.class, 3000, HORN_KEY, "预建引擎的延时（毫秒）", ConfigManager.getDefaultOptions());
        MRNFeatureConfigManager.registerKey(KEY_ENABLE_V8_GC_WHEN_PAGE_EXIT, boolean.class, false, HORN_KEY, "页面退出时触发 GC", ConfigManager.getDefaultOptions());
        MRNFeatureConfigManager.registerKey(KEY_ENABLE_LISTEN_CREATE_VIEW, boolean.class, false, HORN_KEY, "监听 createView 调用", ConfigManager.getDefaultOptions());
    }

    public boolean needToCreateCodeCacheWhenBundleInstall(String bundleName) {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_CODE_CACHE_WHEN_INSTALL);
    }

    public int getEvaUpdateTimeInterval() {
        return (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_EVA_UPDATE_TIME_INTERVAL);
    }

    public int getCreatePrepareBridgeDelay() {
        return (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_CREATE_PREPARE_BRIDGE_DELAY);
    }

    public boolean isEnableV8GCWhenPageExit() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_V8_GC_WHEN_PAGE_EXIT);
    }

    public boolean enableListenCreateView() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_LISTEN_CREATE_VIEW);
    }
}
