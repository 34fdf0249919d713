/*
 * Rx success handler for the login-check request. It keeps the callback, activity reference and
 * verify arguments captured when the request was made, then casts the emitted item to
 * LoginCheckResult and passes everything to LoginCheck.onCheckResult.
 */
package com.sankuai.mhotel.egg.service.request.login;

import com.sankuai.mhotel.egg.bean.LoginCheckResult;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public final class LoginCheckSuccessAction implements Action1 {

    private final LoginCheck.LoginCheckCallback callback;
    /**
     * Raw reference to the activity, which may already be cleared when the result arrives.
     */
    private final WeakReference reference;
    private final String verifyArg;
    private final String verifyExtra;

    public LoginCheckSuccessAction(LoginCheck.LoginCheckCallback callback, WeakReference reference, String verifyArg, String verifyExtra) {
        this.callback = callback;
        this.reference = reference;
        this.verifyArg = verifyArg;
        this.verifyExtra = verifyExtra;
    }

    @Override
    public void call(Object result) {
        LoginCheck.onCheckResult(callback, reference, verifyArg, verifyExtra, (LoginCheckResult) result);
    }
}
