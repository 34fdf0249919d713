/*
 * Registers one boolean flag, default true, under a fixed remote config key when an instance is
 * built, and reads its current value back through the feature config manager. The static INSTANCE
 * triggers that registration at class load. registerKey picks the manager overload from a
 * common-config switch, and passes default options with validWhenRelaunch cleared only when the
 * switch is on.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;

/**
 * bundle 拦截预下载的业务相关配置
 */
public class MRNBundlePreDownloadHornConfig {

    private static final String HORN_KEY = "mrn_pre_download_config_android";

    private static final String KEY_SHOULD_PRE_DOWNLOAD_BLOCK = "should_pre_download_block";

    public MRNBundlePreDownloadHornConfig() {
        registerKey(KEY_SHOULD_PRE_DOWNLOAD_BLOCK, boolean.class, true, "是否开启拦截预下载");
    }

    public static MRNBundlePreDownloadHornConfig INSTANCE = new MRNBundlePreDownloadHornConfig();

    private void registerKey(String key, Type type, Object defaultValue, String description) {
        if (MRNCommonConfig.getInstance().enableOptHorn()) {
            MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, description, getOptions());
        } else {
            MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, description);
        }
    }

    public boolean shouldPreDownloadBlock() {
        // The cast unboxes the stored Object, so a null value would throw NullPointerException
        // rather than return false.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SHOULD_PRE_DOWNLOAD_BLOCK);
    }

    private ConfigOptions getOptions() {
        ConfigOptions options = ConfigManager.getDefaultOptions();
        options.validWhenRelaunch = false;
        return options;
    }
}
