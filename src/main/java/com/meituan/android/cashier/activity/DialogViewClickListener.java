/*
 * Routes a click on a view inside an AlertDialog to MTCashierActivity.onDialogViewClick, passing
 * the activity and dialog given at construction plus the clicked view. Unlike the button listeners
 * it implements View.OnClickListener, so the callback carries no dialog and the dialog has to be
 * captured up front in a field.
 */
package com.meituan.android.cashier.activity;

import android.app.AlertDialog;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierActivity activity;
    private final AlertDialog dialog;

    public DialogViewClickListener(MTCashierActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MTCashierActivity activity, AlertDialog dialog) {
        Object[] objArr = new Object[2];
        objArr[0] = activity;
        objArr[1] = dialog;
        ChangeQuickRedirect changeQuickRedirect = DialogViewClickListener.changeQuickRedirect;
        return (View.OnClickListener) (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f4822ecec383c1e0e716efb85a8d9d2c", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f4822ecec383c1e0e716efb85a8d9d2c") : new DialogViewClickListener(activity, dialog));
    }

    @Override
    public void onClick(View v) {
        // Only the callback argument goes into the array for PatchProxy; the activity and dialog
        // stay reachable through this instance, which is passed alongside it.
        Object[] objArr = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect = DialogViewClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a50f92f99539da4fa8366a659600f7b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a50f92f99539da4fa8366a659600f7b4");
            return;
        }
        // Reached only when no PatchProxy replacement handled the click.
        MTCashierActivity.onDialogViewClick(activity, dialog, v);
    }
}
