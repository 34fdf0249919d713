package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/**
 * 信任设备验证登录请求
 */
public class NativeTrustedDeviceDTO {
    private String loginName;
    private String mobile;
    private String code;
    private RiskRuleLoginContext context;

    public NativeTrustedDeviceDTO(String loginName, String mobile, String code, RiskRuleLoginContext context) {
        this.loginName = loginName;
        this.mobile = mobile;
        this.code = code;
        this.context = context;
    }
}
