/*
 * Binds an RxJava Action1 to one MHotelMCTabHost and forwards each emitted value to that host's
 * onHornUpdate. Unlike the stateless actions, it needs an instance per host.
 */
package com.sankuai.mhotel.egg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class TabHostCallback implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the host fixed at construction. If it is null, the first call fails with
     * NullPointerException.
     */
    private final MHotelMCTabHost host;

    public TabHostCallback(MHotelMCTabHost host) {
        this.host = host;
    }

    @Override
    public void call(Object param) {
        Object[] objArr = {param};
        ChangeQuickRedirect changeQuickRedirect = TabHostCallback.changeQuickRedirect;
        // A replacement registered through changeQuickRedirect handles the call, and the host is
        // not notified.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "71cc7b1619a10111ff1856e6a1d33d6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "71cc7b1619a10111ff1856e6a1d33d6d");
            return;
        }
        this.host.onHornUpdate(param);
    }
}
