/*
 * Runnable that calls checkAppUpdate on the MainActivity it was built with, so that call can be
 * queued wherever a Runnable is accepted.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CheckAppUpdateTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity mainActivity;

    public CheckAppUpdateTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // If a patch redirect claims run, it is dispatched instead and checkAppUpdate is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "874343c72349bb191c3f0b9db56d4d27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "874343c72349bb191c3f0b9db56d4d27");
            return;
        }
        mainActivity.checkAppUpdate();
    }
}
