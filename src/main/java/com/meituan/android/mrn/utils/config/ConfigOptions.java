package com.meituan.android.mrn.utils.config;

/**
 * 一个配置项的读取选项。
 */
public class ConfigOptions {
    /**
     * 拼在 Horn key 后面的后缀（区分 App），为空时直接使用 Horn key。
     */
    public String keySuffix = "";
    /**
     * 为 true 时，进程内只使用启动时已有的配置，之后下发的新值在下次启动才生效。
     */
    public boolean validWhenRelaunch = true;

    public ConfigOptions copy() {
        ConfigOptions options = new ConfigOptions();
        options.keySuffix = keySuffix;
        options.validWhenRelaunch = validWhenRelaunch;
        return options;
    }
}
