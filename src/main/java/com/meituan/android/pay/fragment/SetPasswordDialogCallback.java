/*
 * Dialog-button callback bound to an MPaySetPasswordFragment: a press calls the fragment's static
 * onCancelDialog with that fragment and the pressed Dialog. SetPasswordDialogCancelCallback is
 * built the same way but calls onDismissDialog instead, so each button's action is picked by which
 * class is attached. Both paths run a PatchProxy redirect check first.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetPasswordDialogCallback implements OnDialogButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only state in this class; it is set once and read on each press.
     */
    private final MPaySetPasswordFragment fragment;

    public SetPasswordDialogCallback(MPaySetPasswordFragment mPaySetPasswordFragment) {
        this.fragment = mPaySetPasswordFragment;
    }

    public static OnDialogButtonClickListener create(MPaySetPasswordFragment mPaySetPasswordFragment) {
        Object[] objArr = new Object[]{mPaySetPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect = SetPasswordDialogCallback.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e52815bbcc3c649ff09205e33644763e", 4611686018427387904L) ? (OnDialogButtonClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e52815bbcc3c649ff09205e33644763e") : new SetPasswordDialogCallback(mPaySetPasswordFragment);
    }

    @Override
    public void onClick2(Dialog dialog) {
        Object[] objArr = new Object[]{dialog};
        ChangeQuickRedirect changeQuickRedirect = SetPasswordDialogCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d5478af3a196ae301dcda00e0d2fd8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d5478af3a196ae301dcda00e0d2fd8b");
        } else {
            // The Dialog is passed through unchanged. Any closing of it happens inside
            // onCancelDialog, not here.
            MPaySetPasswordFragment.onCancelDialog(this.fragment, dialog);
        }
    }
}
