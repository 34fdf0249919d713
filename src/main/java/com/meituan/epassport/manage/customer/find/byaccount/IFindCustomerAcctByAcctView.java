package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.manage.customer.find.IVerifyView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;

public interface IFindCustomerAcctByAcctView extends IVerifyView {

    void onGetCustomerAcctInfoByAcctFailed(Throwable e);

    void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo resultData);
}
