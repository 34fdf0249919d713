package com.meituan.epassport.manage.forgot.contract;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;

/**
 * 找回密码：向账号绑定的手机号发送验证码并校验
 */
public interface VerifySmsCodeForAccountContract {

    interface View extends IView, IFindCustomerAcctByAcctView {

        void onSendSms();

        void onSendSmsFail(Throwable e);

        void onRequestMaskMobile(String mask);

        void onRequestMaskMobileFail(Throwable e);

        void onVerifySuccess();

        void onVerifyFail(Throwable e);
    }

    interface Presenter {

        void requestMaskMobile(String userName);

        void sendSmsForAccount(String userName);

        void verifySmsCode(String userName, String code);

        void onDestroy();
    }
}
