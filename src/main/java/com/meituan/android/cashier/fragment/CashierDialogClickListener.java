/*
 * Handles a dialog button press by calling MTCashierFragment.onPayTypeConfirm with the bound
 * fragment, the BankCard2 captured at creation, the dialog and the button index. The click
 * therefore acts on the card passed to create, not on one looked up at click time. PatchProxy may
 * replace either create or onClick when isSupport answers true.
 */
package com.meituan.android.cashier.fragment;

import android.content.DialogInterface;

import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashierDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierFragment fragment;
    /**
     * Held by reference only, so any changes made to this object elsewhere are visible when the
     * click arrives.
     */
    private final BankCard2 bean;

    public CashierDialogClickListener(final MTCashierFragment fragment, final BankCard2 bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    public static DialogInterface.OnClickListener create(final MTCashierFragment fragment, final BankCard2 bean) {
        Object[] objArr = {fragment, bean};
        ChangeQuickRedirect changeQuickRedirect = CashierDialogClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "786dad1f494f749914cd56f15a72a16d", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "786dad1f494f749914cd56f15a72a16d");
        }
        return new CashierDialogClickListener(fragment, bean);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(final DialogInterface dialog, final int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = CashierDialogClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf76593ff4e6a7c5669078204ac12338", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf76593ff4e6a7c5669078204ac12338");
        } else {
            // Argument order is fragment, card, dialog, which. The button index passes through
            // unchanged for the target to interpret.
            MTCashierFragment.onPayTypeConfirm(this.fragment, this.bean, dialog, which);
        }
    }
}
