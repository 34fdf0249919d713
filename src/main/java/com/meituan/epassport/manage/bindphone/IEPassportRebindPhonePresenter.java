package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportRebindPhonePresenter extends IBasePresenter {

    void bindMobile(int interCode, String mobile, String smsCode);

    void bindMobile(int interCode, String mobile, String smsCode, int isForceBind);

    void queryBindState();

    void sendSMSCaptcha(int interCode, String mobile);

    void sendSMSCaptchaToOldPhone();

    void sendSMSCaptchaToOldPhone(int interCode, String phoneNumber);

    void verifyOldPhoneBySms(String smsCode);

    void verifyOldPhoneBySms(int interCode, String phoneNumber, String smsCode);
}
