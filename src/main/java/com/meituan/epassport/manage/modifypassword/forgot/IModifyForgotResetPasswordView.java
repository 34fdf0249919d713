package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.ui.IView;

public interface IModifyForgotResetPasswordView extends IView {

    void onResetPasswordFailed(Throwable throwable);

    void onResetPasswordSuccess();
}
