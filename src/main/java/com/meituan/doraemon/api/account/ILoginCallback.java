package com.meituan.doraemon.api.account;

public interface ILoginCallback {
    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}
