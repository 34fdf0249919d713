/*
 * Exposes the service's plain login as a function of token and auth code, the two-argument shape
 * that ObservableUtils.create takes to build the first login request in start.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.functions.Func2;

public final class ChinaMobileLoginFunc implements Func2<String, String, Observable<User>> {

    private final ChinaMobileLoginService service;

    public ChinaMobileLoginFunc(ChinaMobileLoginService service) {
        this.service = service;
    }

    @Override
    public Observable<User> call(String token, String authCode) {
        return service.login(token, authCode);
    }

}
