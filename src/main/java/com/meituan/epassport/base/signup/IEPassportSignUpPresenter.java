package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportSignUpPresenter extends IBasePresenter {

    void sendSms(int interCode, String mobile);

    void signUp(int interCode, String mobile, String smsCode);

    void signUp(int interCode, String mobile, String smsCode, String verifyType);

    void signUp(int interCode, String mobile, String smsCode, String verifyType, String extChannel);
}
