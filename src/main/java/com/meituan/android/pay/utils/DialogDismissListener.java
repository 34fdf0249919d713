package com.meituan.android.pay.utils;

import android.app.Dialog;
import android.view.View;

/**
 * dismiss dialog when clicked.
 */
public final class DialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    /**
     * create
     *
     * @param mpayDialog dialog to dismiss on click
     * @return listener that dismisses the dialog
     */
    public static View.OnClickListener createListener(Dialog mpayDialog) {
        return new DialogDismissListener(mpayDialog);
    }

    public DialogDismissListener(Dialog mpayDialog) {
        this.dialog = mpayDialog;
    }

    /**
     * Always dismisses the dialog given at construction, whichever view was clicked.
     */
    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog(dialog, v);
    }
}
