package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import java.util.Map;

public interface IEPassportRebindPhoneView extends IFindCustomerAcctByAcctView {

    void onBindPhoneFailed(Throwable throwable);

    void onBindPhoneSuccess(String mobile, String sms);

    void onCurrentAccountAlreadyBinded(Map<String, String> params, String tips);

    void onHaveQualificationBindSubmit(Throwable throwable);

    void onQueryBindStateFailed(Throwable e);

    void onQueryBindStateSuccess(BizInfoResult result);

    void onSendSMSCaptchaFailed(Throwable throwable);

    void onSendSMSCaptchaSuccess();

    void onSendSMSCaptchaToOldPhoneFailed(Throwable throwable);

    void onSendSMSCaptchaToOldPhoneSuccess();

    void onVerifyOldPhoneBySmsFailed(Throwable throwable);

    void onVerifyOldPhoneBySmsSuccess();
}
