package com.meituan.ssologin.view.api;
import com.meituan.ssologin.retrofit.IBaseView;

public interface ResetPasswordView extends IBaseView {

    void showCaptchaInvalid(String errorMsg);

    void showResetFailed(String message);

    void showResetSuccess();
}
