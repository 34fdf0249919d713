package com.meituan.ssologin.entity;

/**
 * 登录成功后以 JSON 交给接入方的结果（login_result）
 */
public class LoginResult {
    private String ssoid;
    private String clientId;
    private String account;
    private String firstLoginType;

    public LoginResult(String ssoid, String clientId, String account, String firstLoginType) {
        this.ssoid = ssoid;
        this.clientId = clientId;
        this.account = account;
        this.firstLoginType = firstLoginType;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAccount() {
        return account;
    }

    public String getFirstLoginType() {
        return firstLoginType;
    }
}
