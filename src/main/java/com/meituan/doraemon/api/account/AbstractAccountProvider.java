package com.meituan.doraemon.api.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.merchant.IGetMerchantInfoCallback;

/**
 * 宿主提供的账号能力，引入畅系统的客户端必须实现
 */
public abstract class AbstractAccountProvider {
    public abstract String getUserId();

    public abstract String getLoginToken();

    public abstract void getUserInfo(@NonNull IGetUserInfoCallback callback);

    /**
     * 宿主不提供门店信息时按没有提供方回答
     */
    public void getMerchantInfo(@NonNull IGetMerchantInfoCallback callback) {
        callback.onFail(MCAccountManager.NO_PROVIDER_CODE, ErrorCodeMsg.getMsg(MCAccountManager.NO_PROVIDER_CODE));
    }

    public abstract void login(@NonNull ILoginCallback callback);

    /**
     * @param type 登出原因
     */
    public abstract void logout(int type, @NonNull ILogoutCallback callback);

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getLoginToken());
    }
}
