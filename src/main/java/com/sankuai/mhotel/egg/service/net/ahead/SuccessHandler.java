/*
 * Adapts an rx success callback to an order-update-time listener. Each value that reaches call is
 * cast to OrderUpdateTime and passed with the stored listener to
 * AheadRequestDelegate.notifyOrderUpdateTime.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.net.ahead.service.OrderUpdateTime;

import rx.functions.Action1;

public final class SuccessHandler implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AheadRequestDelegate.OrderUpdateTimeCallback listener;

    public SuccessHandler(AheadRequestDelegate.OrderUpdateTimeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "629df545ff8068b89e8e82cfef0bfe66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "629df545ff8068b89e8e82cfef0bfe66");
            return;
        }


        // The raw Action1 accepts any Object, so a value of any other type fails here with
        // ClassCastException.
        OrderUpdateTime updateTime = (OrderUpdateTime) o;
        AheadRequestDelegate.notifyOrderUpdateTime(listener, updateTime);
    }
}
