package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 登录用户请求，yoda 验证、协助登录共用
 */
public class LoginUserVO {
    private RiskRuleLoginContext context;
    private String account;
    private String requestCode;
    private String ticket;
    private String password;
    private String yodaCode;
    private String authStyle;
    private String clientId;
    private String tgc;

    public LoginUserVO(RiskRuleLoginContext context, String account) {
        this.context = context;
        this.account = account;
    }

    public LoginUserVO(RiskRuleLoginContext context, String requestCode, String ticket) {
        this.context = context;
        this.requestCode = requestCode;
        this.ticket = ticket;
    }

    public LoginUserVO(String account, String password, String yodaCode, RiskRuleLoginContext context) {
        this.account = account;
        this.password = password;
        this.yodaCode = yodaCode;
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
