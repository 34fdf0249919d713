package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 登录短信验证码发送请求
 */
public class SendSmsCodeRequest {
    private String loginName;
    private String mobile;
    private RiskRuleLoginContext context;

    public SendSmsCodeRequest(String loginName, String mobile, RiskRuleLoginContext context) {
        this.loginName = loginName;
        this.mobile = mobile;
        this.context = context;
    }
}
