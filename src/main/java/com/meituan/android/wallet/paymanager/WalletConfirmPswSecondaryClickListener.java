/*
 * Binds a WalletConfirmPswFragment and one GuideDialogBuilder to a View.OnClickListener. Its
 * clicks go, with the clicked view, to the static WalletConfirmPswFragment.onGuideBindCardFor. The
 * code mirrors WalletConfirmPswPrimaryClickListener except for that target method. Both factory
 * and callback defer to a Robust patch when one claims them.
 */
package com.meituan.android.wallet.paymanager;

import android.view.View;

import com.meituan.android.pay.widget.GuideDialogBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletConfirmPswSecondaryClickListener implements View.OnClickListener {
    // Set by the Robust hotfix framework when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    private final WalletConfirmPswFragment fragment;

    /**
     * Both fields are final, so the pairing of fragment and dialog builder cannot change after
     * creation.
     */
    private final GuideDialogBuilder widget;

    public WalletConfirmPswSecondaryClickListener(WalletConfirmPswFragment fragment, GuideDialogBuilder widget) {
        this.fragment = fragment;
        this.widget = widget;
    }

    public static View.OnClickListener create(WalletConfirmPswFragment fragment, GuideDialogBuilder widget) {
        Object[] objArr = {fragment, widget};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8c9437ba3911d4dead983dff78bcc4e1", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8c9437ba3911d4dead983dff78bcc4e1");
        }
        return new WalletConfirmPswSecondaryClickListener(fragment, widget);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles the click, this method returns here and does not call
        // onGuideBindCardFor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd00f59db1b731f7a212fe32f075ba6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd00f59db1b731f7a212fe32f075ba6e");
            return;
        }
        WalletConfirmPswFragment.onGuideBindCardFor(this.fragment, this.widget, view);
    }
}
