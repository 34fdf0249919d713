package com.meituan.epassport.base.login;

/**
 * 账号密码登录页点击登录
 */
public interface OnAccountLoginListener {

    void onLoginClick(String account, String password, boolean rememberPassword, int interCode);
}
