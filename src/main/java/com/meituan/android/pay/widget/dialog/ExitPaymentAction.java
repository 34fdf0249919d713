/*
 * Cancel-button listener for the changed-amount prompt. On click the stored dialog exits payment
 * using its own context, then dismisses the clicked prompt.
 */
package com.meituan.android.pay.widget.dialog;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils;

public final class ExitPaymentAction implements DialogUtils.OnDialogButtonClickListener {
    private final AbnormalCardDialog owner;

    public ExitPaymentAction(AbnormalCardDialog owner) {
        this.owner = owner;
    }

    public static DialogUtils.OnDialogButtonClickListener create(AbnormalCardDialog owner) {
        return new ExitPaymentAction(owner);
    }

    @Override
    public void onClick2(Dialog dialog) {
        AbnormalCardDialog.onExitClicked(owner, dialog);
    }
}
