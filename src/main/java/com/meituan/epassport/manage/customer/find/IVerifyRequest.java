/*
 * Declares the presenter contract for requesting a code and then a response code.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.epassport.base.IBasePresenter;

public interface IVerifyRequest extends IBasePresenter {

    void getRequestCode(String login);

    void getResponseCode(String requestCode);

}
