/*
 * Stateless listener shared by dialogs: onClick passes the dialog and button index to
 * UnionPayPaymentHelper.ResultHandler.onNegativeClick, which dismisses the dialog, unless
 * PatchProxy takes over the call.
 */
package com.meituan.android.cashier.uppay;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance serves every dialog because the listener keeps no per-dialog state, and
     * getInstance always returns it.
     */
    private static final DismissClickListener INSTANCE = new DismissClickListener();

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Object[] objArr = {dialogInterface, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8de14d125e33eede87f7e4fc44d1ea96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8de14d125e33eede87f7e4fc44d1ea96");
        } else {
            UnionPayPaymentHelper.ResultHandler.onNegativeClick(dialogInterface, i);
        }
    }
}
