/*
 * Implements YodaResumeHandler's VerifyAction by delegating to ChinaUnicomLoginService: verify
 * passes the session id, operator type and login hint unchanged to createSessionLoginObservable
 * and returns that Observable, so the resumed request reads the same service's params.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.passport.handler.resume.YodaResumeHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public final class ChinaUnicomLoginCallback implements YodaResumeHandler.VerifyAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final ChinaUnicomLoginService service;

    public ChinaUnicomLoginCallback(ChinaUnicomLoginService service) {
        this.service = service;
    }


    @Override
    public Observable verify(String sessionId, String operatorType, String loginHint) {
        Object[] objArr = {sessionId, operatorType, loginHint};
        // If a Robust redirect is registered for this method, accessDispatch supplies the result
        // and the service is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "0bb849067f10da6a632b46a0e055b40a", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "0bb849067f10da6a632b46a0e055b40a");
        } else {
            return service.createSessionLoginObservable(sessionId, operatorType, loginHint);
        }
    }
}
