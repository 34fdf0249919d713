/*
 * Adapts a DialogInterface click to VerifyPasswordFragment: the stored fragment, the dialog and
 * the button code which are passed to the static onNegativeClick. It differs from the neutral and
 * positive listeners only in the handler it calls and the identifier strings given to PatchProxy.
 * Both create and onClick defer to PatchProxy through the static changeQuickRedirect before
 * running.
 */
package com.meituan.android.pay.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordNegativeListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifyPasswordFragment fragment;

    public PasswordNegativeListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(VerifyPasswordFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5b029366d5572ea9e5f551f7e59459e9", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5b029366d5572ea9e5f551f7e59459e9");
        }
        return new PasswordNegativeListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The int which is boxed with Integer.valueOf because PatchProxy takes every argument
        // inside an Object array.
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3d01082459fd40613356d4e8426c458", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3d01082459fd40613356d4e8426c458");
            return;
        }
        // which is passed through untouched, so onNegativeClick sees whatever button code the
        // dialog reported.
        VerifyPasswordFragment.onNegativeClick(this.fragment, dialog, which);
    }
}
