/*
 * Dialog-button callback that sends a press to MPayConfirmPasswordFragment.onStayDialogClick,
 * passing the fragment captured at creation and the pressed Dialog.
 * ConfirmPasswordDialogCancelCallback has the same shape but calls onLeaveDialogClick, so swapping
 * the two classes swaps the actions. A PatchProxy check against changeQuickRedirect comes before
 * both the factory body and the callback body.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmPasswordDialogCallback implements OnDialogButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the fragment is stored. The Dialog arrives fresh with each press, so one callback can
     * serve any dialog it is attached to.
     */
    private final MPayConfirmPasswordFragment fragment;

    public ConfirmPasswordDialogCallback(MPayConfirmPasswordFragment mPayConfirmPasswordFragment) {
        this.fragment = mPayConfirmPasswordFragment;
    }

    public static OnDialogButtonClickListener create(MPayConfirmPasswordFragment mPayConfirmPasswordFragment) {
        Object[] objArr = new Object[]{mPayConfirmPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordDialogCallback.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a52ea89eb56bd376cfcb97e2f8ccc2e7", 4611686018427387904L) ? (OnDialogButtonClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a52ea89eb56bd376cfcb97e2f8ccc2e7") : new ConfirmPasswordDialogCallback(mPayConfirmPasswordFragment);
    }

    @Override
    public void onClick2(Dialog dialog) {
        Object[] objArr = new Object[]{dialog};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordDialogCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8821054e370c2aced736a825830acea9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8821054e370c2aced736a825830acea9");
        } else {
            // The dialog is handed on, not dismissed here, so any closing is left to
            // onStayDialogClick.
            MPayConfirmPasswordFragment.onStayDialogClick(this.fragment, dialog);
        }
    }
}
