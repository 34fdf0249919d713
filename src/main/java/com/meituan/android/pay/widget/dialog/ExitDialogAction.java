/*
 * Cancel-button listener for the alert raised by AbnormalCardDialog.show. On click it logs the
 * cancel event and exits payment for the stored activity.
 */
package com.meituan.android.pay.widget.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils;

public final class ExitDialogAction  implements DialogUtils.OnDialogButtonClickListener {
    private final Activity activity;

    public ExitDialogAction(Activity activity) {
        this.activity = activity;
    }
    public static DialogUtils.OnDialogButtonClickListener create(Activity activity) {
        return new ExitDialogAction(activity);
    }

    @Override
    public void onClick2(Dialog dialog) {
        AbnormalCardDialog.onCancelClicked(activity, dialog);
    }
}
