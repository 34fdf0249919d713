/*
 * Forwards a tap to WalletActivity.onActivityClick along with the activity captured when the
 * listener was built. This lets a view route clicks back to that activity. The create factory and
 * onClick both offer the call to PatchProxy first, and run their own body only when no patch
 * claims it.
 */
package com.meituan.android.wallet.index;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Patch hook shared by all instances. While it is null, or PatchProxy reports no support, the
     * normal code below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WalletActivity activity;

    public ActivityClickListener(WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

    public static View.OnClickListener create(WalletActivity walletActivity) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // This is a static call, so the receiver is null and the flag is true. If a patch claims
        // it, the patch's listener is returned and no new instance is made.
        if (PatchProxy.isSupport(new Object[]{walletActivity}, null, obj, true, "9a638f965488f679c187e7a3e5b30e29", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{walletActivity}, null, obj, true, "9a638f965488f679c187e7a3e5b30e29");
        }
        return new ActivityClickListener(walletActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // Once a patch handles the click, the else branch is skipped and the activity's handler is
        // not called.
        if (PatchProxy.isSupport(new Object[]{view}, this, obj, false, "99af1dda07ab34bbafc1e446ae232ad9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, obj, false, "99af1dda07ab34bbafc1e446ae232ad9");
        } else {
            WalletActivity.onActivityClick(this.activity, view);
        }
    }
}
