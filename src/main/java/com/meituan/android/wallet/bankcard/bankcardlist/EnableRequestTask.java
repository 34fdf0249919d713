/*
 * A Runnable that reopens a fragment's add-card gate. BankCardListFragment.onResult posts it with
 * a one-second delay after a bind-start result. run then calls runEnableRequest, which sets
 * requestEnabled back to true.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class EnableRequestTask implements Runnable {
    /** patch 标记 */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A strong reference held until the task runs, so a posted task keeps the fragment reachable
     * for up to the one-second delay.
     */
    private final BankCardListFragment fragment;

    public EnableRequestTask(final BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable enableRequestTask(final BankCardListFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "958f41ff852771714a686e2358f07ba0", 4611686018427387904L)) {
            return (Runnable)PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "958f41ff852771714a686e2358f07ba0");
        }
        return new EnableRequestTask(fragment);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dab612517df17634088061e330da7ad2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dab612517df17634088061e330da7ad2");
            return;
        }
        // Runs even if the fragment has left the screen; it only sets the gate field.
        BankCardListFragment.runEnableRequest(fragment);
    }
}
