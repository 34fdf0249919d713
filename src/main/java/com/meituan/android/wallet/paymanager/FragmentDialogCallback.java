/*
 * Dialog-button callback tied to one SetNoPassPayFragment. When onClick2 fires, it passes that
 * fragment and the clicked dialog to SetNoPassPayFragment.closeFlashPayFor. Apart from the
 * redirect check, create gives the same result as calling the constructor.
 */
package com.meituan.android.wallet.paymanager;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentDialogCallback implements OnDialogButtonClickListener {
    /**
     * Redirect checked at the start of create and onClick2. When PatchProxy.isSupport reports
     * support, accessDispatch runs and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SetNoPassPayFragment fragment;

    public FragmentDialogCallback(SetNoPassPayFragment fragment) {
        this.fragment = fragment;
    }

    public static OnDialogButtonClickListener create(SetNoPassPayFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentDialogCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "318a8044b538194b38e8e7a5386bb536", 4611686018427387904L)) {
            return (OnDialogButtonClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "318a8044b538194b38e8e7a5386bb536");
        }
        return new FragmentDialogCallback(fragment);
    }

    @Override
    public void onClick2(Dialog dialog) {
        Object[] objArr = new Object[]{dialog};
        ChangeQuickRedirect changeQuickRedirect = FragmentDialogCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3d8caadd940e424ca14cb4779249b86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e3d8caadd940e424ca14cb4779249b86");
        } else {
            // The dialog is passed through as received; what gets closed, and how, is decided
            // inside closeFlashPayFor.
            SetNoPassPayFragment.closeFlashPayFor(this.fragment, dialog);
        }
    }
}
