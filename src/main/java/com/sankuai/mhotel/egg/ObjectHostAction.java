/*
 * Adapts an RxJava Action1 so that each emitted value is forwarded unchanged to
 * MHotelMCTabHost.onLifecycleEvent. It holds no state, so one shared INSTANCE is enough.
 */
package com.sankuai.mhotel.egg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ObjectHostAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ObjectHostAction();

    public ObjectHostAction() {
    }

    @Override
    public void call(Object param) {
        Object[] objArr = {param};
        ChangeQuickRedirect changeQuickRedirect = ObjectHostAction.changeQuickRedirect;
        // A replacement registered through changeQuickRedirect takes the call instead, and the
        // forward below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f20bcf2e2e12154f8a6ed88f2413e7d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f20bcf2e2e12154f8a6ed88f2413e7d6");
            return;
        }
        // There is no cast, so any object type, including null, reaches the host as it is.
        MHotelMCTabHost.onLifecycleEvent(param);
    }
}
