package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 短信验证码校验登录请求
 */
public class VerifySmsCaptchaRequest {
    private String loginName;
    private String mobile;
    private String code;
    private RiskRuleLoginContext context;
    private String authStyle;
    private String clientId;
    private String tgc;

    public VerifySmsCaptchaRequest(String loginName, String mobile, String code, RiskRuleLoginContext context) {
        this.loginName = loginName;
        this.mobile = mobile;
        this.code = code;
        this.context = context;
    }

    public void setAuthStyle(String authStyle) {
        this.authStyle = authStyle;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
