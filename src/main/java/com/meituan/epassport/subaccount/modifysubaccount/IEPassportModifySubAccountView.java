/*
 * Callbacks the presenter uses to report a sub-account query or update back to the screen, each as
 * success or failure.
 */
package com.meituan.epassport.subaccount.modifysubaccount;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.subaccount.modifysubaccount.model.SubAccountInfo;

public interface IEPassportModifySubAccountView extends IView{

    // 获取子账号信息
    void onQuerySubAccInfoSuccess(SubAccountInfo account);

    void onQuerySubAccInfoFailed(Throwable e);

    // 修改子账号信息

    void onModifySubAccSuccess();

    void onModifySubAccFailed(Throwable e);
}
