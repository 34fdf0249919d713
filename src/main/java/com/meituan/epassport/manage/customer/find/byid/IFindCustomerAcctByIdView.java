package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.manage.customer.find.IVerifyView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import java.util.List;
import java.util.Map;

public interface IFindCustomerAcctByIdView extends IVerifyView {

    void onFindCustomerAcctInfoByIdFailed(Throwable e);

    void onFindCustomerAcctInfoByIdSuccess(List<CustomerAccountInfo.AccountInfo> accountInfoArrayList);

    void onGetQualificationTypesFailed(Throwable e);

    void onGetQualificationTypesSuccess(Map<String, String> qualificationTypesMap);

    void onSubmitFailed(Throwable e);

    void onSubmitSuccess();
}
