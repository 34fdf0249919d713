/*
 * Defines the callbacks the presenter uses to report sign-up results back to its view.
 */
package com.meituan.epassport.subaccount.registersubaccount;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.subaccount.registersubaccount.model.SubAccountModel;

public interface IEPassportRegisterSubAccountView extends IView {
    void onRegisterSubAccSuccess(SubAccountModel data);

    void onRegisterSubAccFailed(Throwable throwable);

}
