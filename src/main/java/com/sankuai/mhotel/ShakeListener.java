/*
 * Reacts to a shake reported by ShakeDetector by asking the application it was built with to open
 * developer mode, unless a redirect in changeQuickRedirect takes over onShake.
 */
package com.sankuai.mhotel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.ShakeDetector;

public final class ShakeListener implements ShakeDetector.OnShakeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at construction; onShake calls it on every shake, so a null here makes the first
     * shake throw NullPointerException.
     */
    private final MHotelApplication application;

    public ShakeListener(MHotelApplication application) {
        this.application = application;
    }

    @Override
    public void onShake() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "85ac9c1fe31ab3651e7d5fa9c5fbf3ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "85ac9c1fe31ab3651e7d5fa9c5fbf3ca");
        } else {
            // A shake opens the developer mode screen.
            this.application.openDevMode();
        }
    }

}
