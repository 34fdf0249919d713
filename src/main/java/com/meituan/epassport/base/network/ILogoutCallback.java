package com.meituan.epassport.base.network;

/**
 * 退出登录的结果
 */
public interface ILogoutCallback {

    void onLogoutSuccess();

    void onLogoutFailure(String message);
}
