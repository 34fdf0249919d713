package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import com.meituan.epassport.base.ui.IView;

public interface ICustomerResetPasswordView extends IView {

    void onVerifyFailed(Throwable throwable);

    void onVerifySuccess();
}
