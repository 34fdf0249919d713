package com.meituan.epassport.base.login;

/**
 * 手机验证码登录页的操作
 */
public interface OnMobileLoginListener {

    void onSendSmsClick(int interCode, String mobile);

    void onLoginClick(int interCode, String mobile, String smsCode, String verifyType);

    void onSendVoiceClick(int interCode, String mobile);
}
