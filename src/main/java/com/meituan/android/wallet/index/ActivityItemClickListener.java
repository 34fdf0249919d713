/*
 * Click listener that remembers a WalletActivity and the WalletItem for one entry. On a tap it
 * calls WalletActivity.onItemClick with both and the clicked view. Instances come from create,
 * which, like onClick, first asks PatchProxy whether a patch replaces the call. If one does, its
 * result is used and the normal body is skipped.
 */
package com.meituan.android.wallet.index;

import android.view.View;

import com.meituan.android.wallet.index.bean.WalletItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivityItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WalletActivity activity;
    /**
     * The entry this listener reports. It is set once and never changes, so reusing a listener for
     * another entry requires a new instance.
     */
    private final WalletItem item;

    public ActivityItemClickListener(WalletActivity activity, WalletItem walletItem) {
        this.activity = activity;
        this.item = walletItem;
    }

    public static View.OnClickListener create(WalletActivity walletActivity, WalletItem walletItem) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // With no patch installed, isSupport is false and the code falls through to building an
        // ordinary listener.
        if (PatchProxy.isSupport(new Object[]{walletActivity, walletItem}, null, obj, true, "990d10e0efd30e1142f659bbe77d28eb", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{walletActivity, walletItem}, null, obj, true, "990d10e0efd30e1142f659bbe77d28eb");
        }
        return new ActivityItemClickListener(walletActivity, walletItem);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        // A supported patch consumes the click entirely. The item handler then gets no call.
        if (PatchProxy.isSupport(new Object[]{view}, this, obj, false, "c02470b292d071a5a981052e4aefb1e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, obj, false, "c02470b292d071a5a981052e4aefb1e0");
        } else {
            WalletActivity.onItemClick(this.activity, this.item, view);
        }
    }
}
