/*
 * Adapts the static MHotelMCTabHost.handleError to RxJava's Action1 as an error callback, after
 * casting the argument to Throwable. It keeps no state, so the shared INSTANCE can be reused.
 */
package com.sankuai.mhotel.egg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableDelegateA implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ThrowableDelegateA();

    public ThrowableDelegateA() {
    }

    @Override
    public void call( Object owner) {
        Object[] objArr = new Object[]{owner};
        ChangeQuickRedirect changeQuickRedirect = ThrowableDelegateA.changeQuickRedirect;
        // A patch that accepts this call takes the argument and the cast and forwarding below are
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7b3f799a258e91eb6f85699c32ece7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7b3f799a258e91eb6f85699c32ece7b");
            return;
        }
        // A non-Throwable argument raises ClassCastException here, while null passes the cast
        // unchanged.
        MHotelMCTabHost.handleError((Throwable) owner);
    }
}
