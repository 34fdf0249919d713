/*
 * Passes a dialog button click on to MTCashierActivity.onExitDialogClick along with the dialog,
 * the button index and the activity saved by the constructor. The static create factory and
 * onClick each check PatchProxy first and use its dispatch instead of their own body when it
 * applies.
 */
package com.meituan.android.cashier.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once and never changed, so every click is reported against this same activity.
     */
    private final MTCashierActivity activity;

    public ExitDialogClickListener(MTCashierActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MTCashierActivity activity) {
        Object[] objArr = new Object[1];
        objArr[0] = activity;
        ChangeQuickRedirect changeQuickRedirect = ExitDialogClickListener.changeQuickRedirect;
        return (DialogInterface.OnClickListener) (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "87600180686604b16143f43da53bc5e5", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "87600180686604b16143f43da53bc5e5") : new ExitDialogClickListener(activity));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is boxed with Integer.valueOf so it fits the Object array PatchProxy
        // takes alongside the dialog.
        Object[] objArr = new Object[]{dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ExitDialogClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cbb8fb5e521a3dfc88de4f4f6017c75a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cbb8fb5e521a3dfc88de4f4f6017c75a");
            return;
        }
        MTCashierActivity.onExitDialogClick(activity, dialog, which);
    }
}
