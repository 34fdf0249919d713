/*
 * Adapts the telecom login service to RetryResumeHandler's retry hook: when the handler asks for a
 * retry with an appId, operator and secret, the service's retryLogin supplies the replacement
 * request.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.passport.handler.resume.RetryResumeHandler;

import rx.Observable;

public final class ChinaTelecomGatewayCallback implements RetryResumeHandler.RetryCallback {
    private final ChinaTelecomLoginService service;
    public ChinaTelecomGatewayCallback(ChinaTelecomLoginService service) {
        this.service = service;
    }
    @Override
    public Observable retry(String appId, String operator, String secret) {
        return service.retryLogin(appId, operator, secret);
    }
}
