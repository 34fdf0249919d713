package com.meituan.epassport.base.loginandsignup;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportLoginOrSignUpPresenter extends IBasePresenter {

    void sendSmsCode(int interCode, String mobile);

    void sendVoiceCode(int interCode, String mobile);

    void mobileLoginOrSignUp(int interCode, String mobile, String smsCode);

    void mobileLoginOrSignUp(int interCode, String mobile, String smsCode, String verifyType);

    void mobileLoginOrSignUpWithBindWX(int interCode, String mobile, String smsCode, String wxCode);

    void mobileLoginOrSignUpWithBindWX(int interCode, String mobile, String smsCode, String verifyType, String wxCode);
}
