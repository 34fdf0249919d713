/*
 * Declares view callbacks reporting success or failure of the request-code and response-code
 * steps.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.epassport.base.ui.IView;

public interface IVerifyView extends IView {
    void onGetRequestCodeSuccess(String s);

    void onGetRequestCodeFailed(Throwable throwable);

    void onGetResponseCodeSuccess(String s);

    void onGetResponseCodeFailed();
}
