package com.meituan.ssologin.entity;

import java.util.UUID;

/**
 * 宿主应用与设备信息，deviceId 取 oneId，未取到时用本进程生成的默认 id
 */
public class AppInfo {
    public static final AppInfo INSTANCE = new AppInfo();

    /**
     * 大象客户端的 clientId，接入方 clientId 与它相同时按大象客户端处理
     */
    private static final String DX_CLIENT_ID = "dx";

    private String deviceId = "";
    private String defaultDeviceId;
    private int hostAppId = -1;
    private String version = "1.0.0";

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public synchronized String getDefaultDeviceId() {
        if (defaultDeviceId == null) {
            defaultDeviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return defaultDeviceId;
    }

    public int getHostAppId() {
        return hostAppId;
    }

    public void setHostAppId(int hostAppId) {
        this.hostAppId = hostAppId;
    }

    public String getVersion() {
        return version;
    }

    public String getDxClientId() {
        return DX_CLIENT_ID;
    }
}
