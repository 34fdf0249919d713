package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;

/**
 * bundle 管理相关开关。
 */
public class MRNBundleManageHornConfig {
    private static final String HORN_KEY = "mrn_bundle_manage_config_android";
    private static final String KEY_ENABLE_MULTI_VERSION_REPORT = "enableMultiVersionReport";
    private static final String KEY_ROLLBACK_PIKE_FEATURE = "rollbackPikeFeature";

    public static MRNBundleManageHornConfig INSTANCE = new MRNBundleManageHornConfig();

    public MRNBundleManageHornConfig() {
        MRNFeatureConfigManager.registerKey(KEY_ENABLE_MULTI_VERSION_REPORT, boolean.class, false, HORN_KEY, "同名多版本 bundle 上报开关", ConfigManager.getDefaultOptions());
        MRNFeatureConfigManager.registerKey(KEY_ROLLBACK_PIKE_FEATURE, boolean.class, false, HORN_KEY, "关闭 Pike 推送更新", ConfigManager.getDefaultOptions());
    }

    public boolean enableMultiVersionReport() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_MULTI_VERSION_REPORT);
    }

    public boolean rollbackPikeFeature() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ROLLBACK_PIKE_FEATURE);
    }
}
