/*
 * Dialog-button callback tied to one SetNoPassPayFragment. When onClick2 fires, it passes that
 * fragment and the clicked dialog to SetNoPassPayFragment.closeNoPassPayFor. Apart from the
 * redirect check, create gives the same result as calling the constructor.
 */
package com.meituan.android.wallet.paymanager;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentDialogAction implements OnDialogButtonClickListener {
    /**
     * Redirect checked at the start of create and onClick2. When PatchProxy.isSupport reports
     * support, accessDispatch runs and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SetNoPassPayFragment fragment;

    public FragmentDialogAction(SetNoPassPayFragment fragment) {
        this.fragment = fragment;
    }

    public static OnDialogButtonClickListener create(SetNoPassPayFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentDialogAction.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8163f87e158cf22b236f36e447407dbc", 4611686018427387904L)) {
            return (OnDialogButtonClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8163f87e158cf22b236f36e447407dbc");
        }
        return new FragmentDialogAction(fragment);
    }

    @Override
    public void onClick2(Dialog dialog) {
        Object[] objArr = new Object[]{dialog};
        ChangeQuickRedirect changeQuickRedirect = FragmentDialogAction.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e6ccd421e7c243327d43fd23f7f9593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e6ccd421e7c243327d43fd23f7f9593");
        } else {
            // The dialog is passed through as received; what gets closed, and how, is decided
            // inside closeNoPassPayFor.
            SetNoPassPayFragment.closeNoPassPayFor(this.fragment, dialog);
        }
    }
}
