package com.meituan.android.mrn.user;

import android.app.Activity;
import android.net.Uri;

/**
 * 宿主提供的登录状态与登录入口（需要登录的 MRN 页面用）。
 */
public interface ILoginCheckCenter {
    boolean isLogin();

    Uri getLoginPageUri();

    void startLogin(Activity activity, IUserLoginListener listener);
}
