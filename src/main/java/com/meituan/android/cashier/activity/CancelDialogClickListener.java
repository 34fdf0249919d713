/*
 * Turns a dialog button click into a call to MTCashierActivity.onCancelDialogClick, forwarding the
 * dialog and the clicked button index together with the activity captured when the listener was
 * built. Both create and onClick first ask PatchProxy whether a replacement applies to them; if
 * so, its result is used and the local body is skipped.
 */
package com.meituan.android.cashier.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Whenever PatchProxy.isSupport returns false for this value, create and onClick run their own
     * bodies; otherwise each defers to PatchProxy.accessDispatch and returns what it gives.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierActivity activity;

    public CancelDialogClickListener(MTCashierActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MTCashierActivity activity) {
        Object[] objArr = new Object[1];
        objArr[0] = activity;
        ChangeQuickRedirect changeQuickRedirect = CancelDialogClickListener.changeQuickRedirect;
        return (DialogInterface.OnClickListener) (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7ef1103fc4e21ffb4284498b2992bd68", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7ef1103fc4e21ffb4284498b2992bd68") : new CancelDialogClickListener(activity));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object[] objArr = new Object[]{dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = CancelDialogClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca531d235f690b7ee44cd91cf7c7ed1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca531d235f690b7ee44cd91cf7c7ed1c");
            return;
        }
        MTCashierActivity.onCancelDialogClick(activity, dialog, which);
    }
}
