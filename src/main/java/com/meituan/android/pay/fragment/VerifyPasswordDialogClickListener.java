/*
 * DialogInterface click listener that passes the dialog and the clicked button id to
 * VerifyPasswordFragment.onDialogClick, together with a fragment captured in create. Only the
 * fragment is stored, and the pressed button arrives with each call, so one listener can serve
 * several buttons of a dialog. PatchProxy checks at the start of each method let a Robust patch
 * take over.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyPasswordDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifyPasswordFragment fragment;

    public VerifyPasswordDialogClickListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static android.content.DialogInterface.OnClickListener create(VerifyPasswordFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "85061cdb4238dcaf68546be300e6d752", 4611686018427387904L)) {
            return (android.content.DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "85061cdb4238dcaf68546be300e6d752");
        }
        VerifyPasswordDialogClickListener verifyPasswordDialogClickListener = new VerifyPasswordDialogClickListener(fragment);
        return verifyPasswordDialogClickListener;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // which is forwarded unchanged. For AlertDialog buttons it is a constant such as
        // DialogInterface.BUTTON_POSITIVE (-1); for list items it is the item index.
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1f599922a59b0ed7e392bd65ce30553", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1f599922a59b0ed7e392bd65ce30553");
        } else {
            // Static helper that receives the fragment explicitly, then dialog and which in the
            // order the platform supplied them.
            VerifyPasswordFragment.onDialogClick(this.fragment, dialog, which);
        }
    }
}
