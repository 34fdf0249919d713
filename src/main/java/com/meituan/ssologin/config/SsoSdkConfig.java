package com.meituan.ssologin.config;

import com.meituan.ssologin.SsoSdk;

/**
 * 读取 SsoSdk 当前接入配置
 */
public class SsoSdkConfig {
    private static final SsoSdkConfig INSTANCE = new SsoSdkConfig();

    public static SsoSdkConfig getInstance() {
        return INSTANCE;
    }

    public String getClientId() {
        SsoSdk.SsoLoginBuilder config = SsoSdk.INSTANCE.getConfig();
        return config == null ? "" : config.getClientId();
    }
}
