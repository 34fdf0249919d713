/*
 * Callbacks a confirm-login presenter uses to report the outcome.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import com.meituan.epassport.base.ui.IView;

public interface IEPassportScanConfirmLoginView extends IView {
    void confirmSuccess();

    void confirmFail(Throwable throwable);
}
