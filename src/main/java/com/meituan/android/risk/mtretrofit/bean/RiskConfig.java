package com.meituan.android.risk.mtretrofit.bean;

/**
 * 账号身份：登录 token 与用户 id，由 IdentityProvider 从各账号 SDK 读取
 */
public class RiskConfig {
    public String token;
    public String userId;
}
