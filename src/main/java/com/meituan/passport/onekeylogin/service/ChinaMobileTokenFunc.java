/*
 * Binds the appId, operator and secret of one retry so that ObservableUtils.create can call the
 * service with just two strings. The first string is named mobile here but is passed on as
 * loginWithRetryParams's token, next to the auth code.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.functions.Func2;

public final class ChinaMobileTokenFunc implements Func2<String, String, Observable<User>> {

    private final ChinaMobileLoginService service;
    private final String appId;
    private final String operator;
    private final String secret;

    public ChinaMobileTokenFunc(ChinaMobileLoginService service, String appId, String operator, String secret) {
        this.service = service;
        this.appId = appId;
        this.operator = operator;
        this.secret = secret;

    }

    @Override
    public Observable<User> call(String mobile, String authCode) {
        return service.loginWithRetryParams(appId, operator, secret, mobile, authCode);
    }
}
