/*
 * Pairs a WalletConfirmPswFragment with one GuideDialogBuilder and, on click, passes both plus the
 * clicked view to the static WalletConfirmPswFragment.onGuideCancelFor.
 * WalletConfirmPswSecondaryClickListener holds the same pair but routes clicks to
 * onGuideBindCardFor. Swapping the two listeners therefore swaps which action a button triggers.
 */
package com.meituan.android.wallet.paymanager;

import android.view.View;

import com.meituan.android.pay.widget.GuideDialogBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletConfirmPswPrimaryClickListener implements View.OnClickListener {
    // Set by the Robust hotfix framework when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    private final WalletConfirmPswFragment fragment;

    /**
     * Handed back to the fragment on each click so the handler knows which guide dialog builder
     * the click belongs to; each builder needs its own listener.
     */
    private final GuideDialogBuilder widget;

    public WalletConfirmPswPrimaryClickListener(WalletConfirmPswFragment fragment, GuideDialogBuilder widget) {
        this.fragment = fragment;
        this.widget = widget;
    }

    public static View.OnClickListener create(WalletConfirmPswFragment fragment, GuideDialogBuilder widget) {
        Object[] objArr = {fragment, widget};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A loaded patch may return a different listener here; otherwise a plain instance is bound
        // to the given fragment and builder.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8a06d82514bf8f5a8c91deabee70d557", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8a06d82514bf8f5a8c91deabee70d557");
        }
        return new WalletConfirmPswPrimaryClickListener(fragment, widget);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6162a7e45b5910e4a08f821378e1e9d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6162a7e45b5910e4a08f821378e1e9d4");
            return;
        }
        WalletConfirmPswFragment.onGuideCancelFor(this.fragment, this.widget, view);
    }
}
