package com.meituan.epassport.manage.customerv2.verification.telicense;

public interface IFindAccountVerficationTelicensePresenter {

    void getELicense(String sequence);

    void getTelicenseFindVerify(String accountId, String findCategory);

    void submitVerifiyInfo(String accountId, String idNumType, String sequence);
}
