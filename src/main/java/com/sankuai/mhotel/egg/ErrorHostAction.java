/*
 * Adapts an RxJava Action1 so that each Throwable emitted to it is handed to
 * MHotelMCTabHost.logLifecycleError. The class holds no state of its own, so callers can share the
 * single INSTANCE.
 */
package com.sankuai.mhotel.egg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorHostAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ErrorHostAction();

    public ErrorHostAction() {
    }

    @Override
    public void call(Object param) {
        Object[] objArr = {param};
        ChangeQuickRedirect changeQuickRedirect = ErrorHostAction.changeQuickRedirect;
        // If PatchProxy reports a replacement for this method through changeQuickRedirect, the
        // call goes there and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3856176220332fad932f7f2ac09344e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3856176220332fad932f7f2ac09344e2");
            return;
        }
        // The cast means a non-Throwable argument fails with ClassCastException here.
        MHotelMCTabHost.logLifecycleError((Throwable) param);
    }
}
