/*
 * Adapts the carrier login request to RxJava's Func2 so a two-argument callback can start it: call
 * casts both values to String and hands them to the owning ChinaUnicomLoginService's
 * requestLoginFromModel, returning the Observable built there.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class ChinaUnicomAccountLoginFunc implements Func2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final ChinaUnicomLoginService service;

    public ChinaUnicomAccountLoginFunc(ChinaUnicomLoginService service) {
        this.service = service;
    }

    @Override
    public Object call(Object operatorType, Object loginHint) {
        Object[] objArr = {operatorType, loginHint};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "fc7db14cbeed7d1320fcc2b0104bb179", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "fc7db14cbeed7d1320fcc2b0104bb179");
        } else {
            // Each argument must be a String or null, since any other type throws
            // ClassCastException at this cast.
            return service.requestLoginFromModel((String) operatorType, (String) loginHint);
        }
    }
}
