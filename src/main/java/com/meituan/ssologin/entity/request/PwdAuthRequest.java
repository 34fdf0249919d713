package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 账号密码授权请求
 */
public class PwdAuthRequest {
    private String account;
    private String password;
    private RiskRuleLoginContext context;

    public PwdAuthRequest(String account, String password, RiskRuleLoginContext context) {
        this.account = account;
        this.password = password;
        this.context = context;
    }
}
