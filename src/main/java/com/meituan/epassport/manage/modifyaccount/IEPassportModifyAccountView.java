package com.meituan.epassport.manage.modifyaccount;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;

/**
 * Receives the presenter's results on the main thread. Each call follows hideLoading.
 */
public interface IEPassportModifyAccountView extends IView {
    /**
     * 修改登录名成功
     */
    void changeSuccess();

    /**
     * 修改登陆名失败
     *
     * @param error 原因
     */
    void changeFailed(Throwable error);

    /**
     * 获取用户信息成功
     *
     * @param account 用户信息
     */
    void onGetCurrentAccountSuccess(BizInfoResult account);

    /**
     * 获取用户信息失败
     *
     * @param error 原因
     */
    void onGetCurrentAccountFailed(Throwable error);
}
