/*
 * Error callback for the rating-strategy request. subscribe passes each failure here, and this
 * class casts it to Throwable and forwards it to LaunchHelper.logRequestError. One shared instance
 * is exposed as ERROR_HANDLER.
 */
package com.sankuai.mhotel.egg.service.launch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorLogAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 ERROR_HANDLER = new ErrorLogAction();

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f78e636aed5ca188cf217fa7a3bae8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6f78e636aed5ca188cf217fa7a3bae8b");
        } else {
            // The cast holds because RxJava hands only Throwables to the error action of
            // subscribe.
            LaunchHelper.logRequestError((Throwable) obj);
        }
    }
}
