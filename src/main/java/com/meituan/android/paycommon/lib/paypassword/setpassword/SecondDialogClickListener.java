/*
 * Forwards a dialog button click to SetPasswordFragment.onSecondDialogClick, passing the bound
 * fragment, the dialog and the button index. The create factory and onClick each defer to a
 * PatchProxy redirect when one is registered, and skip their own body in that case.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SecondDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Redirect hook that PatchProxy.isSupport consults for both methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment passed as the first argument to the static click handler.
     */
    private final SetPasswordFragment fragment;

    public SecondDialogClickListener(SetPasswordFragment setPasswordFragment) {
        this.fragment = setPasswordFragment;
    }

    public static DialogInterface.OnClickListener create(SetPasswordFragment setPasswordFragment) {
        Object[] objArr = {setPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "124e9f645da4835319573792611208cb", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "124e9f645da4835319573792611208cb");
        }
        // Without a redirect, each call returns a new listener for the given fragment.
        return new SecondDialogClickListener(setPasswordFragment);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index is boxed to fit the Object array that PatchProxy receives.
        Object[] objArr = {dialogInterface, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52810ce18711815de8d9d97e16c4fc3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52810ce18711815de8d9d97e16c4fc3e");
        } else {
            // The fragment interprets the button index. This class passes it through unchanged.
            SetPasswordFragment.onSecondDialogClick(this.fragment, dialogInterface, i);
        }
    }
}
