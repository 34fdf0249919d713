/*
 * Dialog-button callback that routes a press to MPayConfirmPasswordFragment.onLeaveDialogClick,
 * together with the fragment given at creation and the Dialog that was pressed. Both entry points
 * check PatchProxy for a redirect under their own key string. When one applies, they return or run
 * accessDispatch instead.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmPasswordDialogCancelCallback implements OnDialogButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured once, so every press on any dialog this callback is attached to reaches the same
     * fragment.
     */
    private final MPayConfirmPasswordFragment fragment;

    public ConfirmPasswordDialogCancelCallback(MPayConfirmPasswordFragment mPayConfirmPasswordFragment) {
        this.fragment = mPayConfirmPasswordFragment;
    }

    public static OnDialogButtonClickListener create(MPayConfirmPasswordFragment mPayConfirmPasswordFragment) {
        Object[] objArr = new Object[]{mPayConfirmPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordDialogCancelCallback.changeQuickRedirect;
        // Returns a new callback per call unless a redirect supplies the object.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "286475b8b6e46634173725efb58a9b89", 4611686018427387904L) ? (OnDialogButtonClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "286475b8b6e46634173725efb58a9b89") : new ConfirmPasswordDialogCancelCallback(mPayConfirmPasswordFragment);
    }

    @Override
    public void onClick2(Dialog dialog) {
        Object[] objArr = new Object[]{dialog};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordDialogCancelCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1015b53048b94d001ee7a90d10e5ab0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1015b53048b94d001ee7a90d10e5ab0");
        } else {
            // The Dialog is forwarded untouched. This class keeps no record of presses, so each
            // repeated press calls onLeaveDialogClick again.
            MPayConfirmPasswordFragment.onLeaveDialogClick(this.fragment, dialog);
        }
    }
}
