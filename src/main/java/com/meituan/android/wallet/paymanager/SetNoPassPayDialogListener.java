/*
 * Supplies one shared DialogUtils button callback that passes the clicked dialog to
 * SetNoPassPayFragment.dismissQuietlyFor.
 */
package com.meituan.android.wallet.paymanager;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetNoPassPayDialogListener implements DialogUtils.OnDialogButtonClickListener {
    // Set by the Robust hotfix framework when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One instance serves every dialog, since the listener keeps no fields and only the dialog
     * argument reaches the forward.
     */
    private static final SetNoPassPayDialogListener INSTANCE = new SetNoPassPayDialogListener();

    /**
     * Unlike onClick2, this getter has no Robust check, so it always returns the same INSTANCE.
     */
    public static DialogUtils.OnDialogButtonClickListener getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener
    public void onClick2(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81a8433df362377061ef2a6566858862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81a8433df362377061ef2a6566858862");
            return;
        }
        SetNoPassPayFragment.dismissQuietlyFor(dialog);
    }
}
