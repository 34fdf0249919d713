/*
 * Runnable that captures one SetNoPassPayActivity and, when run, hands it to
 * SetNoPassPayActivity.showSuccessDialogOnPost. Because the work is wrapped in a Runnable, it can
 * be posted and run at a later time.
 */
package com.meituan.android.wallet.paymanager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NoPassPayRunnable implements Runnable {
    /**
     * Redirect checked in create and run. run takes no arguments, so its check passes an empty
     * array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SetNoPassPayActivity activity;

    public NoPassPayRunnable(SetNoPassPayActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new runnable for the activity, unless the redirect supplies the result.
     */
    public static Runnable create(SetNoPassPayActivity activity) {
        Object[] objArr = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = NoPassPayRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "579d97873109e55a7dcbb5c83add7970", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "579d97873109e55a7dcbb5c83add7970");
        }
        return new NoPassPayRunnable(activity);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NoPassPayRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e36056180e6a706cde29bf07af5d6f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e36056180e6a706cde29bf07af5d6f8");
        } else {
            // The activity reference is held from creation until this call and is passed as is,
            // even if time has passed since the runnable was posted.
            SetNoPassPayActivity.showSuccessDialogOnPost(this.activity);
        }
    }
}
