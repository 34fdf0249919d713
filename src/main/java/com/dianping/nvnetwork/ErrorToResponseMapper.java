/*
 * Stateless Func1 that turns an error from the rx chain into a Response by delegating to
 * ChainProxy.errorToResponse, which builds a status -170 response carrying the throwable.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class ErrorToResponseMapper implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance that ChainProxy.proceed hands to onErrorReturn, so no new mapper is built
     * per request.
     */
    public static final Func1 ERROR_MAPPER = new ErrorToResponseMapper();

    @Override
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "426d30798d726914d87917f283d8d144", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "426d30798d726914d87917f283d8d144");
        }
        return RxInterceptorAdapter.ChainProxy.errorToResponse((Throwable) obj);
    }
}
