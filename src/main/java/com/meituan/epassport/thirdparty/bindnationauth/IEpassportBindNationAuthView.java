/*
 * Callbacks a view receives when a nation binding succeeds or fails, or when getting the code
 * fails.
 */
package com.meituan.epassport.thirdparty.bindnationauth;

import com.meituan.epassport.base.ui.IView;

public interface IEpassportBindNationAuthView extends IView {
    void onNationBindSuccess();

    void onNationBindFail(Throwable e);

    void onNationGetCodeFailed();
}
