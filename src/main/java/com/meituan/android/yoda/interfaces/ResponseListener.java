package com.meituan.android.yoda.interfaces;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.retrofit.Error;

/**
 * 验证服务请求的结果，在主线程回调
 */
public interface ResponseListener<T> {

    void onSuccess(String requestCode, @NonNull T result);

    void onFailure(String requestCode, @NonNull Error error);
}
