package com.meituan.epassport.base.network;

import com.meituan.epassport.network.EnvInfoHelper;

/**
 * 账号服务的环境：scheme 与 host 组成接口的 baseUrl。默认线上环境（envType 4，https）。
 * 由 EPassportSdkManager.setEnv / setLaneEnv 切换。
 */
public enum EPassportEnv {
    INSTANCE;

    private volatile String scheme = EnvInfoHelper.SCHEMA_ONLINE;
    private volatile String host = EnvInfoHelper.hostArr[4];
    private volatile int envType = 4;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public String getBaseUrl() {
        return scheme + "://" + host + "/";
    }
}
