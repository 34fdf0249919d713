package com.meituan.doraemon.api.account;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.merchant.IGetMerchantInfoCallback;

/**
 * 账号能力的统一入口，转给宿主的 AbstractAccountProvider；没有 provider 时以 3500 失败
 */
public class MCAccountManager {
    static final int NO_PROVIDER_CODE = 3500;

    private AbstractAccountProvider provider;
    private boolean isLogin;

    public MCAccountManager(AbstractAccountProvider provider) {
        this.provider = provider;
        update();
    }

    /**
     * provider 被替换后刷新登录状态
     */
    public void update() {
        isLogin = provider != null && provider.isLogin();
    }

    public String getUserId() {
        return provider != null ? provider.getUserId() : null;
    }

    public String getLoginToken() {
        return provider != null ? provider.getLoginToken() : null;
    }

    public boolean isLogin() {
        update();
        return isLogin;
    }

    public void getUserInfo(IGetUserInfoCallback callback) {
        if (provider != null) {
            provider.getUserInfo(callback);
        } else if (callback != null) {
            callback.onFail(NO_PROVIDER_CODE, ErrorCodeMsg.getMsg(NO_PROVIDER_CODE));
        }
    }

    public void getMerchantInfo(IGetMerchantInfoCallback callback) {
        if (provider != null) {
            provider.getMerchantInfo(callback);
        } else if (callback != null) {
            callback.onFail(NO_PROVIDER_CODE, ErrorCodeMsg.getMsg(NO_PROVIDER_CODE));
        }
    }

    public void login(ILoginCallback callback) {
        if (provider != null) {
            provider.login(callback);
        } else if (callback != null) {
            callback.onFail(NO_PROVIDER_CODE, ErrorCodeMsg.getMsg(NO_PROVIDER_CODE));
        }
    }

    public void logout(int type, ILogoutCallback callback) {
        if (provider != null) {
            provider.logout(type, callback);
        } else if (callback != null) {
            callback.onFail(NO_PROVIDER_CODE, ErrorCodeMsg.getMsg(NO_PROVIDER_CODE));
        }
    }
}
