/*
 * Click listener bound to one WalletActivity. Each tap is handed to WalletActivity.onActionClick
 * with the activity and the tapped view. As with the other listeners here, create and onClick give
 * PatchProxy the first chance to run the call.
 */
package com.meituan.android.wallet.index;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed when the listener is built. Every click it receives goes to this same activity.
     */
    private final WalletActivity activity;

    public static View.OnClickListener create(WalletActivity walletActivity) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // A patch that claims creation supplies the listener itself, and no
        // WalletActionClickListener is made.
        if (PatchProxy.isSupport(new Object[]{walletActivity}, null, obj, true, "862eb82f5c9078c52bb91b6f778397e4", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{walletActivity}, null, obj, true, "862eb82f5c9078c52bb91b6f778397e4");
        }
        return new WalletActionClickListener(walletActivity);
    }

    public WalletActionClickListener(WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // When the patch runs, onActionClick is not called for this tap.
        if (PatchProxy.isSupport(new Object[]{view}, this, obj, false, "42f10f5451b3157e8089105ce1d0b539", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, obj, false, "42f10f5451b3157e8089105ce1d0b539");
        } else {
            WalletActivity.onActionClick(this.activity, view);
        }
    }
}
