/*
 * Forwards a dialog button click to SetPasswordFragment.onFirstDialogClick, passing the bound
 * fragment, the dialog and the button index. The create factory and onClick both defer to a
 * PatchProxy redirect when one is registered, and skip the local body in that case.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FirstDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Redirect hook checked by PatchProxy before each method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SetPasswordFragment fragment;

    public FirstDialogClickListener(SetPasswordFragment setPasswordFragment) {
        this.fragment = setPasswordFragment;
    }

    public static DialogInterface.OnClickListener create(SetPasswordFragment setPasswordFragment) {
        Object[] objArr = {setPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b122359b29fc449f07c9ddb7ed68104", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b122359b29fc449f07c9ddb7ed68104");
        }
        // Without a redirect, each call returns a fresh listener for the given fragment.
        return new FirstDialogClickListener(setPasswordFragment);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is boxed so it can travel in the Object array that PatchProxy receives.
        Object[] objArr = {dialogInterface, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95fc6970ed041b7712e2edb1b688fce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95fc6970ed041b7712e2edb1b688fce1");
        } else {
            // Dialog and index pass through unchanged, so the fragment decides what each button
            // does.
            SetPasswordFragment.onFirstDialogClick(this.fragment, dialogInterface, i);
        }
    }
}
