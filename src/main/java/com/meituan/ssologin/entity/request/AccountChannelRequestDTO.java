package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 三方账号登录渠道查询请求
 */
public class AccountChannelRequestDTO {
    private String thirdUnionId;
    private String sourceType;
    private String scene;
    private String cookie;
    private String deviceTrusted;
    private RiskRuleLoginContext context;

    public AccountChannelRequestDTO(String thirdUnionId, String sourceType, String scene, String cookie, String deviceTrusted, RiskRuleLoginContext context) {
        this.thirdUnionId = thirdUnionId;
        this.sourceType = sourceType;
        this.scene = scene;
        this.cookie = cookie;
        this.deviceTrusted = deviceTrusted;
        this.context = context;
    }
}
