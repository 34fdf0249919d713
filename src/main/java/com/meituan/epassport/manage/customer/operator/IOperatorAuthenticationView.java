package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;

public interface IOperatorAuthenticationView extends IView {

    void onGetLegalPersonInfoFailed(Throwable e);

    void onGetLegalPersonInfoSuccess(LegalPersonInfo result);

    void onSubmitFailed(Throwable e);

    void onSubmitSuccess();

    void onVerifyLegalPersonInfoFailed(Throwable e);

    void onVerifyLegalPersonInfoSuccess(LegalPersonResultInfo result);
}
