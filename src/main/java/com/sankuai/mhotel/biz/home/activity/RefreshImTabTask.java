/*
 * Runnable that defers refreshImTab on its MainActivity until whoever holds the task calls run;
 * the activity reference is fixed at construction.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RefreshImTabTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity mainActivity;

    public RefreshImTabTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // A patch that claims run replaces the call and returns before refreshImTab.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ed7b6549b3c5ce2579127c4eb5f181e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ed7b6549b3c5ce2579127c4eb5f181e");
            return;
        }
        mainActivity.refreshImTab();
    }
}
