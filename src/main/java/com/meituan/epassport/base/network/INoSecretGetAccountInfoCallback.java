package com.meituan.epassport.base.network;

/**
 * 免密登录：按 token 获取账号信息的结果
 */
public interface INoSecretGetAccountInfoCallback {

    void onGetAccountInfoSuccess();

    void onGetAccountInfoFailed(Throwable e);
}
