package com.meituan.android.mrn.config;

/**
 * 业务接收 MRN 页面异常的回调，按业务名或 bundle 名注册。
 */
public interface IMRNExceptionCallback {
    void onException(String bundleName, String message, Throwable throwable);
}
