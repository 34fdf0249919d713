/*
 * Callbacks that the SMS-verification step of the forgot-password flow receives: a failure and
 * success pair each for fetching phone info, sending the SMS and verifying it, on top of the
 * inherited view contracts.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;

public interface IModifyForgotVerifySmsView extends IView, IFindCustomerAcctByAcctView {
    void onGetPhoneInfoFailed(Throwable t);

    void onGetPhoneInfoSuccess(BizInfoResult result);

    void onSendSmsFailed(Throwable t);

    void onSendSmsSuccess();

    void onVerifySmsFailed(Throwable t);

    void onVerifySmsSuccess();
}
