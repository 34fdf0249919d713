package com.meituan.ssologin.callback;

/**
 * 登录回调中需要接收授权错误的一方实现
 */
public interface ErrorCallback {
    void onAuthError(int code, String message);
}
