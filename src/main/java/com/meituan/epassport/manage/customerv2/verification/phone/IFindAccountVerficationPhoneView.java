/*
 * Adds the SMS-send result callbacks that the presenter calls; the presenter's other view calls,
 * such as loading and submit failure, are inherited.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customerv2.verification.IFindAccountSubmitView;

public interface IFindAccountVerficationPhoneView extends IView, IFindAccountSubmitView {

    void onSendCustomerSmsCodeSuccess();

    void onSendCustomerSmsCodeFailed(Throwable throwable);

}
