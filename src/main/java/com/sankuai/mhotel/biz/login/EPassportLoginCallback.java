/*
 * Adapts an RxJava Action1 to the login fragment: each emitted value is cast to Void and passed to
 * onLoginButtonClick.
 */
package com.sankuai.mhotel.biz.login;

import rx.functions.Action1;

public final class EPassportLoginCallback implements Action1 {
    private final EPassportAccountLoginFragment fragment;

    public EPassportLoginCallback(EPassportAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        fragment.onLoginButtonClick((Void) o);
    }
}
