package com.meituan.ssologin.entity.request;

/**
 * IAM 短信验证码校验请求
 */
public class VerifyIamSmsCaptchaRequest {
    private String sessionId;
    private String uuid;
    private String smsCaptcha;

    public VerifyIamSmsCaptchaRequest(String sessionId, String uuid, String smsCaptcha) {
        this.sessionId = sessionId;
        this.uuid = uuid;
        this.smsCaptcha = smsCaptcha;
    }
}
