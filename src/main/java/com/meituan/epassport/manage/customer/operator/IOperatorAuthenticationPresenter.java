package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.base.IBasePresenter;

public interface IOperatorAuthenticationPresenter extends IBasePresenter {

    void getLegalPersonInfo(String requestCode);

    void submit(String accountIds, String requestCode, String responseCode, int customerType, boolean isResetPwd);

    void verifyLegalPersonInfo(String requestCode, String name, String identityId, String phone);
}
