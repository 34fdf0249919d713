package com.meituan.ssologin;

/**
 * SSO 服务环境，SsoConfig.setEnvironment 按它选择服务端配置
 */
public enum EnvType {
    PROD,
    PPE,
    TEST,
    DEV
}
