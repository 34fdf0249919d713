/*
 * Runnable that calls refreshImTitle on one MainActivity each time run is invoked, and holds that
 * activity for as long as the task object lives.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RefreshImTitleTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity mainActivity;

    public RefreshImTitleTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // When patched, the redirect handles run and refreshImTitle is not called.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8c6fdc240acb8b28905f29c91c879d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8c6fdc240acb8b28905f29c91c879d0");
            return;
        }
        mainActivity.refreshImTitle();
    }
}
