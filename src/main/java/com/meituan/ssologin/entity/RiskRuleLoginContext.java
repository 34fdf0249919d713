package com.meituan.ssologin.entity;

/**
 * 登录请求携带的设备与网络环境，供服务端风控使用
 */
public class RiskRuleLoginContext {
    private String deviceId;
    private String model;
    private String ssid;
    private String mac;
    private int connectType;
    private String appVersion;
    private String os;

    public RiskRuleLoginContext(String deviceId, String model, String ssid, String mac, int connectType,
                                String appVersion, String os) {
        this.deviceId = deviceId;
        this.model = model;
        this.ssid = ssid;
        this.mac = mac;
        this.connectType = connectType;
        this.appVersion = appVersion;
        this.os = os;
    }
}
