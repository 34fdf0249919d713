/*
 * Adapts an RxJava Action1 so that each Throwable emitted to it is passed to
 * MHotelMCTabHost.logTabClickError. The class keeps no state, so the shared INSTANCE can serve
 * every subscriber.
 */
package com.sankuai.mhotel.egg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorReportAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ErrorReportAction();

    public ErrorReportAction() {
    }

    @Override
    public void call(Object param) {
        Object[] objArr = {param};
        ChangeQuickRedirect changeQuickRedirect = ErrorReportAction.changeQuickRedirect;
        // When PatchProxy finds a replacement registered through changeQuickRedirect, that
        // replacement runs and the logging below does not.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1218394cad1d361f378f6b33d7b0eeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1218394cad1d361f378f6b33d7b0eeb");
            return;
        }
        // Anything other than a Throwable fails this cast with ClassCastException.
        MHotelMCTabHost.logTabClickError((Throwable) param);
    }
}
