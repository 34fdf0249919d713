/*
 * Adapts an rx error callback to an order-update-time listener. The listener is fixed at
 * construction, and each error that reaches call is passed with that listener to
 * AheadRequestDelegate.notifyOrderError.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorHandler implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final AheadRequestDelegate.OrderUpdateTimeCallback listener;

    public ErrorHandler(AheadRequestDelegate.OrderUpdateTimeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "bc4ec33d0019ce5d32a39d88a926a560", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "bc4ec33d0019ce5d32a39d88a926a560");
            return;
        }


        // The raw Action1 receives Object, so a value that is not a Throwable fails here with
        // ClassCastException.
        Throwable orderError = (Throwable) o;
        AheadRequestDelegate.notifyOrderError(listener, orderError);
    }
}
