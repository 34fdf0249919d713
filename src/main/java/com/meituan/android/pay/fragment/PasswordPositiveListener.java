/*
 * Routes a DialogInterface click to the static VerifyPasswordFragment.onPositiveClick, passing the
 * fragment captured at construction, the dialog and the button code which. The factory and onClick
 * share the static changeQuickRedirect and hand control to PatchProxy.accessDispatch whenever
 * PatchProxy.isSupport accepts the call. Otherwise they fall through to the normal body.
 */
package com.meituan.android.pay.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordPositiveListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifyPasswordFragment fragment;

    /**
     * The fragment is stored in a final field and never replaced, so every click from this
     * listener reaches the same fragment.
     */
    public PasswordPositiveListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(VerifyPasswordFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a262d78bf8128cf8da7b68179fcd1702", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a262d78bf8128cf8da7b68179fcd1702");
        }
        return new PasswordPositiveListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is boxed so it can sit in the Object array that PatchProxy receives with the
        // dialog.
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c79ee182afdadd8651f6f68d7fff41bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c79ee182afdadd8651f6f68d7fff41bf");
            return;
        }
        VerifyPasswordFragment.onPositiveClick(this.fragment, dialog, which);
    }
}
