package com.meituan.epassport.manage.forgot.contract;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.forgot.model.AccInfo;

/**
 * 找回账号：手机号验证码校验，成功后返回该手机号下的账号
 */
public interface VerifySmsContract {

    interface View extends IView {

        void sendSmsCodeFail(Throwable throwable);

        void countDown();

        void onVerifySuccess(AccInfo accInfo);

        void onVerifyFail(Throwable e);
    }

    interface Presenter {

        void sendSmsCode(String interCode, String phone);

        void verifySmsCode(String interCode, String phone, String smsCode);

        void onDestroy();
    }
}
