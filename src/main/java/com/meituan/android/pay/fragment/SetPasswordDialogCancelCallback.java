/*
 * Dialog-button callback that, on a press, passes its captured MPaySetPasswordFragment and the
 * pressed Dialog to the fragment's static onDismissDialog. The factory returns a new instance per
 * call unless PatchProxy reports a redirect on changeQuickRedirect, in which case accessDispatch
 * provides the object. onClick2 runs the same check before calling through.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetPasswordDialogCancelCallback implements OnDialogButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never null-checked, so a null fragment reaches onDismissDialog as is.
     */
    private final MPaySetPasswordFragment fragment;

    public SetPasswordDialogCancelCallback(MPaySetPasswordFragment mPaySetPasswordFragment) {
        this.fragment = mPaySetPasswordFragment;
    }

    public static OnDialogButtonClickListener create(MPaySetPasswordFragment mPaySetPasswordFragment) {
        Object[] objArr = new Object[]{mPaySetPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect = SetPasswordDialogCancelCallback.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3ca4312fd078f595c5788b9e38ebfb2f", 4611686018427387904L) ? (OnDialogButtonClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3ca4312fd078f595c5788b9e38ebfb2f") : new SetPasswordDialogCancelCallback(mPaySetPasswordFragment);
    }

    @Override
    public void onClick2(Dialog dialog) {
        Object[] objArr = new Object[]{dialog};
        ChangeQuickRedirect changeQuickRedirect = SetPasswordDialogCancelCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "de3b3efbc609f0d71911988923d37ac6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "de3b3efbc609f0d71911988923d37ac6");
        } else {
            // Each press calls onDismissDialog again; the callback keeps no flag to ignore a
            // second press.
            MPaySetPasswordFragment.onDismissDialog(this.fragment, dialog);
        }
    }
}
