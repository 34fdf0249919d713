/*
 * Confirm-button listener for the changed-amount prompt. It keeps the dialog and the card chosen
 * in selectBankCard, and on click has that dialog submit payment for the card and dismiss the
 * prompt.
 */
package com.meituan.android.pay.widget.dialog;

import android.app.Dialog;

import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.android.pay.utils.DialogUtils;

public final class CardChangeAction implements DialogUtils.OnDialogButtonClickListener {
    private final AbnormalCardDialog owner;

    private final BankCard2 card;

    public CardChangeAction(AbnormalCardDialog owner, BankCard2 card) {
        this.owner = owner;
        this.card = card;
    }

    public static DialogUtils.OnDialogButtonClickListener create(AbnormalCardDialog owner, BankCard2 card) {
        return new CardChangeAction(owner, card);
    }

    @Override
    public void onClick2(Dialog dialog) {
        AbnormalCardDialog.onCardChangeConfirmed(owner, card, dialog);
    }
}
