/*
 * Listens for the end of a SafePasswordView animation and then calls clearInput on the bound
 * WalletConfirmPswFragment. The Robust check in create can return a patched listener instead of a
 * new one. The check in onAnimationFinish can replace the clearInput call.
 */
package com.meituan.android.wallet.paymanager;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WalletConfirmPswPasswordListener implements SafePasswordView.OnAnimationFinishListener {
    // Set by the Robust hotfix framework when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor does not check this for null, so an unpatched callback with a null fragment
     * fails only when the animation ends, not at construction.
     */
    private final WalletConfirmPswFragment fragment;

    public WalletConfirmPswPasswordListener(WalletConfirmPswFragment fragment) {
        this.fragment = fragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(WalletConfirmPswFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b4fece38d8e10f90376587004f7fe6e6", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b4fece38d8e10f90376587004f7fe6e6");
        }
        return new WalletConfirmPswPasswordListener(fragment);
    }

    @Override // com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener
    public void onAnimationFinish() {
        // The callback takes no arguments, so the patch lookup receives an empty array.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "260fa9c9fecc942ba5c2f75daf9bcf2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "260fa9c9fecc942ba5c2f75daf9bcf2a");
            return;
        }
        this.fragment.clearInput();
    }
}
