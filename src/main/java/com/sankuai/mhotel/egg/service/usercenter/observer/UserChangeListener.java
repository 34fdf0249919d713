/*
 * Callback for login state: true after a user is set, false after logout.
 */
package com.sankuai.mhotel.egg.service.usercenter.observer;

/**
 * 用户状态改变监听（登录成功，退出登录）
 */

public interface UserChangeListener {
    void onChanged(boolean isLogin);
}
