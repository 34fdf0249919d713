/*
 * The operations a rebind-email presenter provides: query the binding state, send captchas to the
 * new or old email, verify the old email by SMS code, and bind.
 */
package com.meituan.epassport.manage.bindemail;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportRebindEmailPresenter extends IBasePresenter {
    void bindEmail(String email, String captcha);

    void bindEmail(String email, String captcha, int type);

    void queryBindState();

    void sendCaptcha(String email);

    void sendCaptchaToOldEmail();

    void verifyOldEmailBySms(String smsCode);
}
