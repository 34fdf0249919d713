/*
 * Click listener holding one WalletActivity. Each tap is passed to WalletActivity.onDetailClick
 * with the activity and the tapped view. Its factory and click handler first ask PatchProxy
 * whether a patch should run instead.
 */
package com.meituan.android.wallet.index;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletDetailClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and used on every click.
     */
    private final WalletActivity activity;

    public static View.OnClickListener create(WalletActivity walletActivity) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // With the static flag true and a null receiver, a patch can return a replacement listener
        // from here.
        if (PatchProxy.isSupport(new Object[]{walletActivity}, null, obj, true, "046caa8bdb5ce843f47ff623bd8cb525", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{walletActivity}, null, obj, true, "046caa8bdb5ce843f47ff623bd8cb525");
        }
        return new WalletDetailClickListener(walletActivity);
    }

    public WalletDetailClickListener(WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // A supported patch takes the click, and onDetailClick then does not run.
        if (PatchProxy.isSupport(new Object[]{view}, this, obj, false, "60f3bf21f1b08e6e899e541cca60437d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, obj, false, "60f3bf21f1b08e6e899e541cca60437d");
        } else {
            WalletActivity.onDetailClick(this.activity, view);
        }
    }
}
