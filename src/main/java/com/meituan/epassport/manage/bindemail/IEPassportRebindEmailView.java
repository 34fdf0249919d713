/*
 * The callbacks a presenter uses to report each rebind-email step back to the screen. Most steps
 * come as a success and failed pair, and the failures carry the Throwable.
 */
package com.meituan.epassport.manage.bindemail;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;

import java.util.Map;

public interface IEPassportRebindEmailView extends IView {
    void onBindEmailFailed(Throwable throwable);

    void onBindEmailSuccess(String result);

    /**
     * For an already-bound account the view gets a parameter map and a message instead of an
     * error.
     */
    void onCurrentAccountAlreadyBinded(Map<String, String> params, String message);

    /**
     * This one also receives a Throwable, although it is not named as a failure.
     */
    void onHaveQualificationBindSubmit(Throwable throwable);

    void onQueryBindStateFailed(Throwable throwable);

    void onQueryBindStateSuccess(BizInfoResult bizInfoResult);

    void onSendCaptchaFailed(Throwable throwable);

    void onSendCaptchaSuccess();

    void onSendCaptchaToOldEmailFailed(Throwable throwable);

    void onSendCaptchaToOldEmailSuccess();

    void onVerifyOldEmailBySmsFailed(Throwable throwable);

    void onVerifyOldEmailBySmsSuccess();
}
