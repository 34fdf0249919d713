/*
 * Adapts the static MHotelMCTabHost.handleRequestError to RxJava's Action1 as an error callback,
 * casting the argument to Throwable first. It keeps no state, so INSTANCE can be shared.
 */
package com.sankuai.mhotel.egg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableDelegateB implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ThrowableDelegateB();

    public ThrowableDelegateB() {
    }

    @Override
    public void call( Object owner) {
        Object[] objArr = new Object[]{owner};
        ChangeQuickRedirect changeQuickRedirect = ThrowableDelegateB.changeQuickRedirect;
        // A patch that accepts the call receives the argument, and the forwarding below is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3856176220332fad932f7f2ac09344e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3856176220332fad932f7f2ac09344e2");
            return;
        }
        // Any argument that is not a Throwable raises ClassCastException at this cast, and null
        // passes through.
        MHotelMCTabHost.handleRequestError((Throwable) owner);
    }
}
