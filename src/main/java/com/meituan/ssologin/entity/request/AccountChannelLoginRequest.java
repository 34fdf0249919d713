package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 查询账号登录渠道的请求
 */
public class AccountChannelLoginRequest {
    private String name;
    private String clientId;
    private RiskRuleLoginContext context;

    public AccountChannelLoginRequest(String name, String clientId, RiskRuleLoginContext context) {
        this.name = name;
        this.clientId = clientId;
        this.context = context;
    }
}
