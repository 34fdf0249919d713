package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.IBasePresenter;

public interface IModifyForgotVerifySmsPresenter extends IBasePresenter {

    void getPhoneInfo();

    void sendSms(int partType, String account);

    void verifySms(int partType, String account, String smsCode);
}
