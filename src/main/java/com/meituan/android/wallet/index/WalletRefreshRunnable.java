/*
 * One shared Runnable that calls the static WalletActivity.refresh. It keeps no activity
 * reference, so getInstance always hands out the same object.
 */
package com.meituan.android.wallet.index;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletRefreshRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads. It holds no per-call state, so a single object serves every
     * caller.
     */
    private static final WalletRefreshRunnable INSTANCE = new WalletRefreshRunnable();

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect obj = changeQuickRedirect;
        // If a patch takes over run, the refresh call below is skipped.
        if (PatchProxy.isSupport(objArr, this, obj, false, "f311f625532e296498863780351e8d0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, obj, false, "f311f625532e296498863780351e8d0a");
        } else {
            WalletActivity.refresh();
        }
    }
}
