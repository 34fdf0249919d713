/*
 * Turns a clear event from EditTextWithClearAndHelpButton into a call to
 * BankCardInfoItem.handleClear for the item captured at construction. The static create method
 * builds the listener. Each instance only stores its item and passes it on, so the clear handling
 * itself lives in BankCardInfoItem.
 */
package com.meituan.android.pay.widget.bankinfoitem;

import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BankCardClearListener implements EditTextWithClearAndHelpButton.OnClearListener {

    /**
     * Shared by all instances and by the static create. PatchProxy consults it before each method
     * body below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final BankCardInfoItem bankCardItem;

    public BankCardClearListener(BankCardInfoItem bankCardItem) {
        this.bankCardItem = bankCardItem;
    }

    public static EditTextWithClearAndHelpButton.OnClearListener create(BankCardInfoItem bankCardItem) {
        // When PatchProxy reports a redirect for create, the listener it dispatches is returned
        // and no instance is built here.
        if (PatchProxy.isSupport(new Object[]{bankCardItem}, null, changeQuickRedirect, true, "bed985a01b01783926ad96fdc27f2d7b", 4611686018427387904L)) {
            return (EditTextWithClearAndHelpButton.OnClearListener) PatchProxy.accessDispatch(new Object[]{bankCardItem}, null, changeQuickRedirect, true, "bed985a01b01783926ad96fdc27f2d7b");
        }
        return new BankCardClearListener(bankCardItem);
    }

    @Override // com.meituan.android.pay.widget.EditTextWithClearAndHelpButton.OnClearListener
    public void onClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "293d8c17414958fd071cab04bb7f6f8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "293d8c17414958fd071cab04bb7f6f8c");
            return;
        }
        // Passes the stored item rather than this listener, so handleClear acts on whichever item
        // was given to create.
        BankCardInfoItem.handleClear(this.bankCardItem);
    }
}
