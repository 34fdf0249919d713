package com.meituan.epassport.manage.customerv2.verification.phone;

/**
 * Requests for the find-account phone verification step. Each call sends the account code as
 * accountId and the chosen category as findCategory. Results are reported through
 * IFindAccountVerficationPhoneView.
 */
public interface IFindAccountVerficationPhonePresenter {

    /**
     * send customer sms code
     *
     * @param returnSafetyCode
     * @param identifyNumberType
     * @param countryCode
     * @param phone
     */
    void sendCustomerSmsCode(String returnSafetyCode, String identifyNumberType, int countryCode, String phone);

    /**
     * submit verifiy info by legal person
     *
     * @param returnSafetyCode
     * @param identifyNumberType
     * @param smsCode
     * @param countryCode
     * @param phone
     * @param legalPersonName
     * @param legalPersonIDNumber
     */
    void submitLegalPersonVerifiyInfo(String returnSafetyCode, String identifyNumberType, String smsCode,
                                      int countryCode, String phone, String legalPersonName, String legalPersonIDNumber);

    /**
     * submit verifiy info by personal
     *
     * @param returnSafetyCode
     * @param accountType
     * @param realName
     * @param idNumber
     */
    void submitPersonVerifiyInfo(String returnSafetyCode, String accountType, String realName, String idNumber);
}
