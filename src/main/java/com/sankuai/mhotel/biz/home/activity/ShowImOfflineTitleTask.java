/*
 * Runnable whose run invokes showImOfflineTitle once on the MainActivity captured at construction,
 * and does nothing else.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShowImOfflineTitleTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity mainActivity;

    public ShowImOfflineTitleTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // A patch that claims run is dispatched instead, and the method returns before
        // showImOfflineTitle.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c67e0dd4fd5d8782a2e45f082bfc0e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c67e0dd4fd5d8782a2e45f082bfc0e8");
            return;
        }
        mainActivity.showImOfflineTitle();
    }
}
