/*
 * Runnable that carries an error message and code and, when run, hands both to the presenter's
 * showErrorMessage. The fields are final, so the values shown are the ones given at construction,
 * not any that exist when the task runs.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RetryLoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MobileOperatorLoginPresenter presenter;
    /**
     * Passed through unchanged; nothing here checks it for null or empty.
     */
    private final String message;
    private final int code;


    public RetryLoginTask(MobileOperatorLoginPresenter mobileOperatorLoginPresenter, String message, int code) {
        this.presenter = mobileOperatorLoginPresenter;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        Object[] anotherParameterTypes = new Object[0];
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        // A registered patch for run makes isSupport true; accessDispatch then runs it instead,
        // and showErrorMessage is not called.
        if (PatchProxy.isSupport(anotherParameterTypes, this, localChangeQuickRedirect, false, "5ce2b32e04c0b859f3409045e7a933d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(anotherParameterTypes, this, localChangeQuickRedirect, false, "5ce2b32e04c0b859f3409045e7a933d5");
            return;
        }
        this.presenter.showErrorMessage(message, code);
    }
}
