/*
 * Adapts the static MHotelMCTabHost.handleLoadError to RxJava's Action1 as an error callback,
 * casting the argument to Throwable. It keeps no state, so INSTANCE can be shared.
 */
package com.sankuai.mhotel.egg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableDelegateC implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ThrowableDelegateC();

    public ThrowableDelegateC() {
    }

    @Override
    public void call( Object owner) {
        Object[] objArr = new Object[]{owner};
        ChangeQuickRedirect changeQuickRedirect = ThrowableDelegateC.changeQuickRedirect;
        // If a patch accepts the call, it takes the argument and the forwarding below does not
        // run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1218394cad1d361f378f6b33d7b0eeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1218394cad1d361f378f6b33d7b0eeb");
            return;
        }
        // A non-Throwable argument raises ClassCastException here, while null passes the cast.
        MHotelMCTabHost.handleLoadError((Throwable) owner);
    }
}
