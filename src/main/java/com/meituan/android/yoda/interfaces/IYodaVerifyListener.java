package com.meituan.android.yoda.interfaces;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.yoda.retrofit.Error;

/**
 * 一次验证提交的进度：开始、进行中、通过（带 responseCode）、失败
 */
public interface IYodaVerifyListener {

    void onVerifyStart(String action);

    void onVerifyProgress(String action, int progress, @Nullable Bundle data);

    void onVerifySuccess(String action, String token);

    void onVerifyError(String action, Error error);
}
