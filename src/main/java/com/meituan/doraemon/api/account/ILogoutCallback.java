package com.meituan.doraemon.api.account;

public interface ILogoutCallback {
    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}
