/*
 * Defines the sign-up operations a view can ask for, on top of the lifecycle calls from
 * IBasePresenter.
 */
package com.meituan.epassport.subaccount.registersubaccount;

import com.meituan.epassport.base.IBasePresenter;

import java.util.Map;

public interface IEPassportRegisterSubAccountPresenter extends IBasePresenter {
    void signUpSubAccount(String username, String password, int internationalCode, String phone, String remarks, Map<String, Object> smsParam);

    /**
     * pthd and roleId are optional extras; the shorter overload is this one with both left empty.
     */
    void signUpSubAccount(String username, String password, int internationalCode, String phone, String remarks, String pthd, String roleId,
                          Map<String, Object> smsParam);
}
