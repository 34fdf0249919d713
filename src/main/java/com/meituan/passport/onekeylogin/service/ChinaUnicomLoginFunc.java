/*
 * Holds three strings captured when the session-based login Observable is created and, when its
 * Func2 is called with two more values, forwards all five to
 * ChinaUnicomLoginService.requestChinaUnicomLogin. createSessionLoginObservable builds it with the
 * session id, operator type and login hint, which land in the phone, code and sessionId fields in
 * that order.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class ChinaUnicomLoginFunc implements Func2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final ChinaUnicomLoginService service;

    private final String phone;

    private final String code;

    private final String sessionId;

    public ChinaUnicomLoginFunc(ChinaUnicomLoginService service, String phone, String code, String sessionId) {
        this.service = service;
        this.phone = phone;
        this.code = code;
        this.sessionId = sessionId;
    }

    @Override
    public Object call(Object verifyCode, Object verifyToken) {
        Object[] objArr = {verifyCode, verifyToken};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "b37f790f3c513635d746f5f6da5aedef", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "b37f790f3c513635d746f5f6da5aedef");
        } else {
            // The fields go out in constructor order, so the first three parameters of
            // requestChinaUnicomLogin receive exactly what the constructor received.
            return service.requestChinaUnicomLogin(phone, code, sessionId, (String) verifyCode, (String) verifyToken);
        }
    }
}
