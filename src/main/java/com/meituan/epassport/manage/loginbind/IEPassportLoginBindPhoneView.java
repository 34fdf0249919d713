package com.meituan.epassport.manage.loginbind;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportLoginBindPhoneView extends IView {

    void onBindPhoneException(Throwable throwable);

    void onBindPhoneSuccess(String token, String mobile);

    void onInitBindInfo(AccountInfoNew info, String json);

    void onSendSMSException(Throwable throwable);

    void onSendSMSSuccess();

    void onSkipBind();
}
