/*
 * Callbacks that receive the fetched ThirdBindInfo on success, or the error on failure.
 */
package com.meituan.epassport.thirdparty.bindthirdinfo;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportBindInfoView extends IView {

    void onGetBindInfoSuccess(ThirdBindInfo bindInfo);

    void onGetBindInfoFailed(Throwable e);
}
