package com.sankuai.mhotel.egg.utils;

import android.app.Dialog;
import android.view.View;

/**
 * Button click of the alert dialog built by DialogUtils: hands the click to the given listener,
 * or dismisses the dialog when no listener was given.
 */
final class PositiveButtonClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final Dialog dialog;

    PositiveButtonClickListener(View.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        } else if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
