package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.manage.customer.find.IVerifyRequest;

public interface IFindCustomerAcctByIdPresenter extends IVerifyRequest {

    void findCustomerAcctInfoById(int customerType, String customerCode, String customerName, String qualificationType);

    void getQualificationTypes();

    void submit(String accountId, String newMobile, String newCode, int customerType, boolean resetPassword);
}
