/*
 * Stateless dialog-button callback shared through a single static instance; every click passes the
 * dialog to SetNoPassPayFragment.dismissDialog.
 */
package com.meituan.android.wallet.paymanager;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StaticDialogListener implements OnDialogButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads. getInstance always returns this same object and, unlike
     * onClick2, does not check the redirect.
     */
    private static final StaticDialogListener INSTANCE = new StaticDialogListener();

    public static OnDialogButtonClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick2(Dialog dialog) {
        Object[] objArr = new Object[]{dialog};
        ChangeQuickRedirect changeQuickRedirect = StaticDialogListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "14708b478f10d0ce69a54c3a62f05199", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "14708b478f10d0ce69a54c3a62f05199");
        } else {
            SetNoPassPayFragment.dismissDialog(dialog);
        }
    }
}
