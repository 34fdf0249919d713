package com.meituan.virtualdoctor.display.activity;

/**
 * 反馈里带上的用户登录 token 与推送 token，由启动诊断的应用给出；没给时为 null。
 */
public final class VdUserProvider {
    private static final VdUserProvider INSTANCE = new VdUserProvider();

    private String token;
    private String pushToken;

    public static VdUserProvider getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
