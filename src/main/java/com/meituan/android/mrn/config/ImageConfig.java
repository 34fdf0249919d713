package com.meituan.android.mrn.config;

import com.meituan.android.mrn.utils.config.ConfigManager;

/**
 * 图片相关开关。
 */
public class ImageConfig {
    private static final String HORN_KEY = "mrn_image_config_android";
    private static final String KEY_ENABLE_SHRINK = "enableShrink";

    private static volatile ImageConfig sInstance;

    public static ImageConfig getInstance() {
        if (sInstance == null) {
            synchronized (ImageConfig.class) {
                if (sInstance == null) {
                    sInstance = new ImageConfig();
                }
            }
        }
        return sInstance;
    }

    private ImageConfig() {
        MRNFeatureConfigManager.registerKey(KEY_ENABLE_SHRINK, boolean.class, false, HORN_KEY, "图片按控件尺寸缩小解码", ConfigManager.getDefaultOptions());
    }

    public boolean enableShrink() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_SHRINK);
    }
}
