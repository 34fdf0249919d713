/*
 * Adapts DialogInterface.OnClickListener to MTCashierActivity.handleDialogClick, passing along the
 * activity captured at construction together with the clicked dialog and button index. Instances
 * come from create. Like onClick, create defers to a PatchProxy redirect when one is reported as
 * supported and otherwise runs its plain body.
 */
package com.meituan.android.cashier.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierActivity activity;

    public DialogClickListener(MTCashierActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MTCashierActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "397d792ac074e9bbc879c6c5f1f60af8", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "397d792ac074e9bbc879c6c5f1f60af8");
        }
        return new DialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "90aa2a9124695f761a285f6e9d22ea2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "90aa2a9124695f761a285f6e9d22ea2a");
            return;
        }
        // The dialog and which values are forwarded unchanged, so deciding what each button index
        // means is left entirely to handleDialogClick.
        MTCashierActivity.handleDialogClick(activity, dialog, which);
    }
}
