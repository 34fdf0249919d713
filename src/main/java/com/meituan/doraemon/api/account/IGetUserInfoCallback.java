package com.meituan.doraemon.api.account;

import android.support.annotation.NonNull;

public interface IGetUserInfoCallback {
    void onSuccess(@NonNull MCUserInfo userInfo);

    void onFail(int errorCode, String errorMsg);
}
