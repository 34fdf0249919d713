package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.ReadableArray;

/**
 * 业务监听 MRN 页面 JS 异常的回调，注册到 MRNExceptionsManagerModule。
 * 两个方法都有默认实现，业务覆盖其中之一即可；模块调用带 fatal 的版本。
 */
public interface JSCallExceptionHandler {

    default void handleException(String title, ReadableArray stacks) {
    }

    default void handleException(String title, ReadableArray stacks, boolean fatal) {
        handleException(title, stacks);
    }
}
