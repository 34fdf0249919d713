/*
 * Runnable tied to one WalletActivity. Whoever executes it ends up calling
 * WalletActivity.runPending on that activity. create and run each check PatchProxy before doing
 * their normal work.
 */
package com.meituan.android.wallet.index;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletActivityRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity reference stays alive for as long as this runnable is held somewhere waiting to
     * run.
     */
    private final WalletActivity activity;

    public WalletActivityRunnable(WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

    public static Runnable create(WalletActivity walletActivity) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{walletActivity}, null, obj, true, "7bef4c387d05afbf08291b730572eb3b", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{walletActivity}, null, obj, true, "7bef4c387d05afbf08291b730572eb3b");
        }
        return new WalletActivityRunnable(walletActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        // run takes no parameters, so PatchProxy gets an empty argument array.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, false, "58e0d6c55723478589ebc361970fd9c8", 4611686018427387904L)) {
            // If a patch handles run, runPending is skipped for this execution.
            PatchProxy.accessDispatch(objArr, this, obj, false, "58e0d6c55723478589ebc361970fd9c8");
        } else {
            WalletActivity.runPending(this.activity);
        }
    }
}
