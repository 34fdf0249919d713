/*
 * Runnable that asks the MainActivity given at construction to run refreshMain, so a refresh can
 * be queued wherever a Runnable is accepted.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MainRefreshRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The method takes no arguments, so PatchProxy is given an empty array.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "094db42f65fe3a802d3074e581ad5aef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "094db42f65fe3a802d3074e581ad5aef");
            return;
        }
        this.activity.refreshMain();
    }
}
