package com.meituan.ssologin.view.api;

import com.meituan.ssologin.retrofit.IBaseView;

public interface CaptchaView extends IBaseView {

    /**
     * show ui when verify ok
     */
    void showVerifySuccess();

    /**
     * refresh ui
     */
    void showCaptchaImage(String bytes);

    /**
     * show error when refresh failed
     */
    void showRefreshError(String message);

    /**
     * A failed verification keeps the current image. In ImgAuthCodeFragment, showFailure also
     * reloads it.
     */
    void showVerifyError(String message);

    void showFailure(String message);
}
