/*
 * Presenter contract for the bind-phone screen: one call requests the SMS code, the other submits
 * the phone with it.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

public interface IFindAccountBindPhonePresenter {
    void sendNewPhoneSmsCode(String ticket, String accountName, int try_times, String phone);

    void submitNewPhone(String ticket, String accountName, int try_times, String phone, String smsCode, boolean clearCode, int isForce);
}
