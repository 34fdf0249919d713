/*
 * Dialog click listener that closes the AlertDialog it was built with, whichever button triggered
 * it. DialogUtils.showAlertDialog creates one through create when a positive label is given
 * without a listener, and onClick routes back into DialogUtils.dismissDialog.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 点击关闭对话框
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once at construction, so each listener closes only this one dialog.
     */
    private final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(AlertDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, true, "30a7160018d9d2ebd52d844ecffd19f7", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect, true, "30a7160018d9d2ebd52d844ecffd19f7");
        }
        return new DismissClickListener(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInt, int position) {
        if (PatchProxy.isSupport(new Object[]{dialogInt, new Integer(position)}, this, changeQuickRedirect, false, "60411e8870bc66e0da483e351d039740", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInt, new Integer(position)}, this, changeQuickRedirect, false, "60411e8870bc66e0da483e351d039740");
            return;
        }
        // The clicked dialog and position are passed along, but the dismissal acts on the stored
        // dialog.
        DialogUtils.dismissDialog(dialog, dialogInt, position);
    }

}
