package com.meituan.ssologin.entity.request;

/**
 * IAM 短信验证码发送请求
 */
public class SendIamSmsCaptchaRequest {
    private String uuid;
    private String lsid;
    private String sessionId;

    public SendIamSmsCaptchaRequest(String uuid, String lsid, String sessionId) {
        this.uuid = uuid;
        this.lsid = lsid;
        this.sessionId = sessionId;
    }
}
