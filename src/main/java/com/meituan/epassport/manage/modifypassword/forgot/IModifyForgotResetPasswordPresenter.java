package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.IBasePresenter;

public interface IModifyForgotResetPasswordPresenter extends IBasePresenter {

    void resetPassword(int partType, String partKey, String password);
}
