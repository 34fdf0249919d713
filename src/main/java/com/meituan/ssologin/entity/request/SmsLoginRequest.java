package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 短信验证码登录请求
 */
public class SmsLoginRequest {
    private String loginName;
    private String mobile;
    private String code;
    private RiskRuleLoginContext context;

    public SmsLoginRequest(String loginName, String mobile, String code, RiskRuleLoginContext context) {
        this.loginName = loginName;
        this.mobile = mobile;
        this.code = code;
        this.context = context;
    }
}
