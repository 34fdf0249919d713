/*
 * Adapts LoginErrorHandler to OuterMobileIndexFragment: onApiError passes the exception and flag
 * straight to the fragment's handleApiError and returns its answer unchanged.
 */
package com.meituan.passport.outer;

import com.meituan.passport.converter.LoginErrorHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OuterApiErrorHandler implements LoginErrorHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final OuterMobileIndexFragment fragment;

    public OuterApiErrorHandler(OuterMobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onApiError(ApiException exception, boolean flag) {
        // The boolean goes into the redirect argument array as byte 1 or 0; a redirected result is
        // cast to Boolean and unboxed, so a null result throws NullPointerException.
        Object[] objArr = {exception, flag ? (byte) 1 : (byte) 0};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "a7b35fc8d924835247237dbdb9c8a9ac", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this,
                    changeQuickRedirect, false, "a7b35fc8d924835247237dbdb9c8a9ac");
        } else {
            return fragment.handleApiError(exception, flag);
        }
    }
}
