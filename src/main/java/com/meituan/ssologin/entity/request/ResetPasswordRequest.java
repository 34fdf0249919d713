package com.meituan.ssologin.entity.request;

/**
 * 重置密码请求
 */
public class ResetPasswordRequest {
    private String account;
    private String verifyCode;
    private String newPassword;
    private String deviceId;

    public ResetPasswordRequest(String account, String verifyCode, String newPassword, String deviceId) {
        this.account = account;
        this.verifyCode = verifyCode;
        this.newPassword = newPassword;
        this.deviceId = deviceId;
    }
}
