package com.meituan.android.mrn.user;

/**
 * 登录结果。
 */
public interface IUserLoginListener {
    void onLogin(boolean isSuccess);
}
