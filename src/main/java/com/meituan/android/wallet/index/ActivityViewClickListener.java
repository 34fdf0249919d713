/*
 * Click listener holding one WalletActivity. Every tap becomes a call to
 * WalletActivity.onActivityViewClick with that activity and the tapped view. Both create and
 * onClick check PatchProxy before doing their own work.
 */
package com.meituan.android.wallet.index;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivityViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the listener's lifetime, so the activity stays reachable for as long as a view
     * keeps this listener.
     */
    private final WalletActivity activity;

    public static View.OnClickListener create(WalletActivity walletActivity) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // When a patch claims creation, its returned object is cast to a click listener and used
        // in place of a new instance.
        if (PatchProxy.isSupport(new Object[]{walletActivity}, null, obj, true, "407940dccad81ac330826d99d5a70cb6", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{walletActivity}, null, obj, true, "407940dccad81ac330826d99d5a70cb6");
        }
        return new ActivityViewClickListener(walletActivity);
    }

    public ActivityViewClickListener(WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // In this branch the patch decides what the click does. The activity is not called.
        if (PatchProxy.isSupport(new Object[]{view}, this, obj, false, "fea717e27b99eba6f97eb833740bf391", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, obj, false, "fea717e27b99eba6f97eb833740bf391");
        } else {
            WalletActivity.onActivityViewClick(this.activity, view);
        }
    }
}
