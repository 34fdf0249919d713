/*
 * Rx error handler for the login-check request that casts the raw item to Throwable and passes it,
 * with the stored callback, to LoginCheck.onCheckError.
 */
package com.sankuai.mhotel.egg.service.request.login;

import rx.functions.Action1;

public final class LoginCheckErrorAction implements Action1 {

    private final LoginCheck.LoginCheckCallback callback;

    public LoginCheckErrorAction(LoginCheck.LoginCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Object throwable) {
        LoginCheck.onCheckError(callback, (Throwable) throwable);
    }
}
