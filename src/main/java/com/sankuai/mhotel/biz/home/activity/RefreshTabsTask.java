/*
 * Runnable that forwards run to refreshTabsIfAttached on the MainActivity given at construction;
 * any attachment check belongs to that method, not to this task.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RefreshTabsTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity mainActivity;

    public RefreshTabsTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // A claiming patch runs instead and returns early, skipping the refresh call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "094db42f65fe3a802d3074e581ad5aef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "094db42f65fe3a802d3074e581ad5aef");
            return;
        }
        mainActivity.refreshTabsIfAttached();
    }
}
