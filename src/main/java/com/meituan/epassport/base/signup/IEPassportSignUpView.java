package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

/**
 * 注册页
 */
public interface IEPassportSignUpView extends IView {

    void onSendSmsSuccess();

    void onSendSmsFailed(Throwable e);

    void onSignUpSuccess(TokenBaseModel tokenBaseModel);

    void onSignUpFailed(Throwable e);
}
