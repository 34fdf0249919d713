/*
 * Provides one shared RxJava Action1, errorHandler, for use as an error callback; each call casts
 * its argument to Throwable and passes it to AppDeviceInfo.handleError, unless a Robust patch
 * registered on changeQuickRedirect takes the call instead.
 */
package com.sankuai.mhotel.egg.global;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 errorHandler = new ErrorAction();

    @Override
    public void call(Object throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "c899ade71b2a2d8a9b9c41143dd4141f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "c899ade71b2a2d8a9b9c41143dd4141f");
            return;
        }
        AppDeviceInfo.handleError((Throwable) throwable);
    }
}
