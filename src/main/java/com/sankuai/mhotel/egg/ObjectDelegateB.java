/*
 * Adapts the static MHotelMCTabHost.handleStaticResult callback to RxJava's Action1 so it can be
 * passed where a callback object is expected. The class holds no per-instance state, so the one
 * shared INSTANCE can be reused.
 */
package com.sankuai.mhotel.egg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ObjectDelegateB implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ObjectDelegateB();

    public ObjectDelegateB() {
    }

    @Override
    public void call( Object owner) {
        Object[] objArr = new Object[]{owner};
        ChangeQuickRedirect changeQuickRedirect = ObjectDelegateB.changeQuickRedirect;
        // If PatchProxy accepts a redirect set in changeQuickRedirect, the patched code receives
        // the argument and the forwarding below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f20bcf2e2e12154f8a6ed88f2413e7d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f20bcf2e2e12154f8a6ed88f2413e7d6");
            return;
        }
        MHotelMCTabHost.handleStaticResult(owner);
    }
}
