/*
 * Requests a find-account screen can start: account search by personal or enterprise signing info,
 * and a category lookup.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

public interface IFindAccountManagerPresenter {

    /**
     * 通过个人签约信息查询账号信息
     */
    void getCustomerAcctByPersonalInfos(int customerType, String idcard, String phone);

    /**
     * 通过企业签约信息查询账号信息
     */
    void getCustomerAcctByEnterpriseInfos(int customerType, String bizLicenseCode);

    void getFindCategory(String accountId);
}
