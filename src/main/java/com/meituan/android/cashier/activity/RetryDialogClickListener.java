/*
 * Sends a dialog button click to MTCashierActivity.onRetryDialogClick, with the activity fixed at
 * construction and the dialog and button index taken from the callback. It keeps no other state.
 */
package com.meituan.android.cashier.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierActivity activity;

    public RetryDialogClickListener(MTCashierActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MTCashierActivity activity) {
        Object[] objArr = new Object[1];
        objArr[0] = activity;
        ChangeQuickRedirect changeQuickRedirect = RetryDialogClickListener.changeQuickRedirect;
        // Returns a fresh listener on each call unless PatchProxy.isSupport accepts the
        // one-element array, in which case PatchProxy.accessDispatch supplies the listener
        // instead.
        return (DialogInterface.OnClickListener) (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a43c923a4ae2eb55b88082affc13bd21", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a43c923a4ae2eb55b88082affc13bd21") : new RetryDialogClickListener(activity));
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        Object[] objArr = new Object[]{dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = RetryDialogClickListener.changeQuickRedirect;
        // The same isSupport check guards each click; a true result routes the click to
        // PatchProxy.accessDispatch and returns before the activity handler runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "856aca323fedb95cd4bce9334a2a85ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "856aca323fedb95cd4bce9334a2a85ff");
            return;
        }
        MTCashierActivity.onRetryDialogClick(activity, dialog, which);
    }
}
