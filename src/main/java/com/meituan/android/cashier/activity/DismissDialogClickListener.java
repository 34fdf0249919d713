/*
 * Connects a dialog button to MTCashierActivity.onDismissDialogClick, passing the stored activity,
 * the dialog and the pressed button index through unchanged. Instances come from create, which
 * yields a new listener unless PatchProxy.isSupport accepts the call, in which case whatever
 * PatchProxy.accessDispatch returns is cast to DialogInterface.OnClickListener.
 */
package com.meituan.android.cashier.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierActivity activity;

    public DismissDialogClickListener(MTCashierActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MTCashierActivity activity) {
        Object[] objArr = new Object[1];
        objArr[0] = activity;
        ChangeQuickRedirect changeQuickRedirect = DismissDialogClickListener.changeQuickRedirect;
        return (DialogInterface.OnClickListener) (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b303ad01eb796e48e4f1f19330ddd17f", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b303ad01eb796e48e4f1f19330ddd17f") : new DismissDialogClickListener(activity));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object[] objArr = new Object[]{dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = DismissDialogClickListener.changeQuickRedirect;
        // When PatchProxy accepts the arguments, the return makes the dispatch the whole effect of
        // the click and the activity handler is never called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "828e190126f0c48cf71cf60f2c10cd48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "828e190126f0c48cf71cf60f2c10cd48");
            return;
        }
        MTCashierActivity.onDismissDialogClick(activity, dialog, which);
    }
}
