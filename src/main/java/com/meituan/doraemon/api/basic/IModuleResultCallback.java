package com.meituan.doraemon.api.basic;

import android.support.annotation.Nullable;

/**
 * 模块方法的结果回调
 */
public interface IModuleResultCallback {
    void success(@Nullable IModuleMethodArgumentMap result);

    void fail(int errorCode, String errorMsg);
}
