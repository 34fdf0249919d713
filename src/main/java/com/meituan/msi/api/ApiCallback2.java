package com.meituan.msi.api;

/**
 * API 实现的异步结果回调
 */
public interface ApiCallback2<T> {
    void onSuccess(T data);

    void onFail(int code, String errorMsg);
}
