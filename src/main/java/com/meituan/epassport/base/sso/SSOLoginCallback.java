package com.meituan.epassport.base.sso;

public interface SSOLoginCallback {

    void onLoginSuccess(String ssoid);

    void onLoginFailed();
}
