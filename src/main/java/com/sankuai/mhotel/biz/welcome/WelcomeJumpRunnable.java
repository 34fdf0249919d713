package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Defers WelcomeActivity.enterAfterLoginCheck until the runnable is run, holding the activity until then.
 */
public final class WelcomeJumpRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WelcomeActivity activity;

    public WelcomeJumpRunnable(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WelcomeJumpRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "047d99e82f97aeafc4b5ad17b0b8c814", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "047d99e82f97aeafc4b5ad17b0b8c814");
        } else {
            // Calls enterAfterLoginCheck on the captured activity with no state check of its own.
            this.activity.enterAfterLoginCheck();
        }
    }
}
