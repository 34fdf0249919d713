/*
 * Adds two calls to the base presenter: change the login name, and load current account
 * information.
 */
package com.meituan.epassport.manage.modifyaccount;

import com.meituan.epassport.base.IBasePresenter;

public interface IEPassportModifyPresenter extends IBasePresenter {
    /**
     * 更换登录名
     *
     * @param account 新登录名
     */
    void changeAccount(String account);

    /**
     * 获取用户信息
     */
    void getAccountInfo();
}
