/*
 * Runnable that wraps a single call to showImOfflineStatus on a fixed MainActivity, so that call
 * can be posted or scheduled as a task.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShowImOfflineStatusTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity mainActivity;

    public ShowImOfflineStatusTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // If a patch redirect claims run, it is dispatched and showImOfflineStatus is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ff8b6bd854a9bbaa9c6e3cb04c31c27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ff8b6bd854a9bbaa9c6e3cb04c31c27");
            return;
        }
        mainActivity.showImOfflineStatus();
    }
}
