package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 通用短信验证码发送请求（type 为业务类型，如 trustdevice）
 */
public class NativeCommonSmsCodeRequestDTO {
    private String loginName;
    private String mobile;
    private String type;
    private RiskRuleLoginContext context;

    public NativeCommonSmsCodeRequestDTO(String loginName, String mobile, String type, RiskRuleLoginContext context) {
        this.loginName = loginName;
        this.mobile = mobile;
        this.type = type;
        this.context = context;
    }
}
