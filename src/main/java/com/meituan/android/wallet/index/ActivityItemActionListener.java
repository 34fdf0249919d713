/*
 * Ties one WalletActivity and one WalletItem into a click listener. On a tap it passes both, plus
 * the clicked view, to WalletActivity.onItemActionClick. Each entry point, the create factory and
 * onClick, first lets PatchProxy take over the whole call. When a patch does, the activity's
 * handler does not run for that tap.
 */
package com.meituan.android.wallet.index;

import android.view.View;

import com.meituan.android.wallet.index.bean.WalletItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivityItemActionListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WalletActivity activity;
    /**
     * Fixed at construction. A listener attached to a row keeps reporting this item until another
     * listener replaces it.
     */
    private final WalletItem item;

    public static View.OnClickListener create(WalletActivity walletActivity, WalletItem walletItem) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Both constructor arguments go into the array handed to PatchProxy, so a patch sees the
        // same activity and item.
        if (PatchProxy.isSupport(new Object[]{walletActivity, walletItem}, null, obj, true, "5a7d120267725bc3dd9736ece2b783af", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{walletActivity, walletItem}, null, obj, true, "5a7d120267725bc3dd9736ece2b783af");
        }
        return new ActivityItemActionListener(walletActivity, walletItem);
    }

    public ActivityItemActionListener(WalletActivity walletActivity, WalletItem walletItem) {
        this.activity = walletActivity;
        this.item = walletItem;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Only the view is passed here. The activity and item reach a patch through the listener
        // instance given as the receiver.
        if (PatchProxy.isSupport(new Object[]{view}, this, obj, false, "0c9c2a03373aed6aa825a41feb251d58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, obj, false, "0c9c2a03373aed6aa825a41feb251d58");
        } else {
            // The arguments go in the order activity, item, view, which is the order the static
            // handler on WalletActivity takes them.
            WalletActivity.onItemActionClick(this.activity, this.item, view);
        }
    }
}
