/*
 * Binds one MHotelMCTabHost to RxJava's Action1 so that each value passed to call goes to that
 * host's handleResult. Unlike the stateless delegates, this one captures a host, so each host
 * needs its own instance.
 */
package com.sankuai.mhotel.egg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class TabHostDelegate implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and read on every call, so a null host fails only when a value
     * arrives.
     */
    private final MHotelMCTabHost tabHost;

    public TabHostDelegate(MHotelMCTabHost tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void call( Object owner) {
        Object[] objArr = new Object[]{owner};
        ChangeQuickRedirect changeQuickRedirect = TabHostDelegate.changeQuickRedirect;
        // When a patch accepts the call, the argument goes to the patch and handleResult is not
        // reached.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "71cc7b1619a10111ff1856e6a1d33d6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "71cc7b1619a10111ff1856e6a1d33d6d");
            return;
        }
        this.tabHost.handleResult(owner);
    }
}
