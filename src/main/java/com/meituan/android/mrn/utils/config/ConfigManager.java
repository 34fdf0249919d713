package com.meituan.android.mrn.utils.config;

import android.text.TextUtils;

import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;

public class ConfigManager {

    /**
     * 每次返回一份新的默认选项，调用方可以随意修改。默认 key 后缀为 "_" + App 名。
     */
    public static ConfigOptions getDefaultOptions() {
        ConfigOptions options = new ConfigOptions();
        IAppProvider provider = AppProvider.instance();
        String appName = provider == null ? null : provider.getAppName();
        options.keySuffix = TextUtils.isEmpty(appName) ? "" : "_" + appName;
        options.validWhenRelaunch = true;
        return options;
    }
}
