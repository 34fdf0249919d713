package com.meituan.doraemon.api.account;

/**
 * 账号状态变化事件
 */
public interface IAccountEvent {
    void onLogin();

    void onLogout();

    void onMerchantInfoChanged();
}
