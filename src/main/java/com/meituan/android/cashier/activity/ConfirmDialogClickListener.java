/*
 * Forwards a dialog button click to MTCashierActivity.onConfirmDialogClick, handing over the
 * dialog, the index of the pressed button and the activity stored at construction. The listener
 * holds no state besides that activity, so one instance can be attached to several buttons of the
 * same dialog and the handler tells them apart by the index.
 */
package com.meituan.android.cashier.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierActivity activity;

    public ConfirmDialogClickListener(MTCashierActivity activity) {
        this.activity = activity;
    }

    /**
     * Used in place of the constructor: returns the object from PatchProxy.accessDispatch when
     * isSupport accepts the call, otherwise a new listener bound to the given activity.
     */
    public static DialogInterface.OnClickListener create(MTCashierActivity activity)       {
        Object[] objArr = new Object[1];
        objArr[0] = activity;
        ChangeQuickRedirect changeQuickRedirect = ConfirmDialogClickListener.changeQuickRedirect;
        return (DialogInterface.OnClickListener) (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "43784104485fab1487a00ed653c4491b", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "43784104485fab1487a00ed653c4491b") : new ConfirmDialogClickListener(activity));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object[] objArr = new Object[]{dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ConfirmDialogClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51f6b1e612f9eec6406c51f3946e7b46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51f6b1e612f9eec6406c51f3946e7b46");
            return;
        }
        MTCashierActivity.onConfirmDialogClick(activity, dialog, which);
    }
}
