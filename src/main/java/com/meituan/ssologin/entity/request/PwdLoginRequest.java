package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 账号密码登录请求，key 为加密密钥标识
 */
public class PwdLoginRequest {
    private String account;
    private String password;
    private RiskRuleLoginContext context;
    private String key;

    public PwdLoginRequest(String account, String password, RiskRuleLoginContext context) {
        this.account = account;
        this.password = password;
        this.context = context;
    }

    public PwdLoginRequest(String account, String password, String key, RiskRuleLoginContext context) {
        this.account = account;
        this.password = password;
        this.key = key;
        this.context = context;
    }
}
