/*
 * Callbacks the presenter invokes on its view: success and failure for each request, plus the
 * already-bound case carrying the request parameters and server message.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import com.meituan.epassport.base.ui.IView;

import java.util.Map;

public interface IFindAccountBindPhoneView extends IView {
    void onSendNewPhoneSmsCodeSuccess();

    void onSendNewPhoneSmsCodeFailed(Throwable throwable);

    void onSubmitNewPhoneSuccess();

    void onSubmitNewPhoneFailed(Throwable throwable);

    void onCurrentAccountAlreadyBinded(Map<String, Object> params, String msg);
}
