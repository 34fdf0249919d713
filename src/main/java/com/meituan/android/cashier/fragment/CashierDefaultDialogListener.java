/*
 * Stateless dialog button listener that passes the dialog and the pressed button index straight to
 * the static MTCashierFragment.onCancelDialog, so it needs no fragment reference.
 */
package com.meituan.android.cashier.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashierDefaultDialogListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared instance is enough because the class holds no per-use fields. getInstance hands
     * it out without consulting PatchProxy.
     */
    private static final CashierDefaultDialogListener INSTANCE = new CashierDefaultDialogListener();

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(final DialogInterface dialog, final int which) {
        // which is boxed with Integer.valueOf so it can sit in the Object array given to
        // PatchProxy.
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = CashierDefaultDialogListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "34b0b80ebdbe476e7dd5f11e9f445395", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "34b0b80ebdbe476e7dd5f11e9f445395");
        } else {
            MTCashierFragment.onCancelDialog(dialog, which);
        }
    }
}
