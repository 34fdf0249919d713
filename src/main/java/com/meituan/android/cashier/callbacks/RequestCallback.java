/*
 * Callback reporting a request's outcome: success, an error, a text message, and completion.
 */
package com.meituan.android.cashier.callbacks;

/**
 * 请求回调接口，用于反馈接口执行结果
 */
public interface RequestCallback {

    void onSuccess();

    void onError(Exception e);

    void onMessage(String s);

    void onFinish();
}
