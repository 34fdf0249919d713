/*
 * Binds a VerifyBankInfoFragment, a Dialog and an AgreementItem into a View.OnClickListener so
 * that a tap forwards all three, plus the clicked View, to the static
 * VerifyBankInfoFragment.onBankInfoClick. The static create factory and onClick each first offer
 * the call to PatchProxy through the shared static changeQuickRedirect. Each runs its own body
 * only when PatchProxy does not take the call.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.view.View;

import com.meituan.android.pay.model.bean.AgreementItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BankInfoClickListener implements View.OnClickListener {

    /**
     * Static and never assigned in this class, so any value comes from outside; create and onClick
     * copy it into a local before each check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifyBankInfoFragment fragment;
    private final Dialog dialog;
    private final AgreementItem bankInfo;

    public BankInfoClickListener(VerifyBankInfoFragment fragment, Dialog dialog, AgreementItem bankInfo) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.bankInfo = bankInfo;
    }

    public static View.OnClickListener create(VerifyBankInfoFragment fragment, Dialog dialog, AgreementItem bankInfo) {
        Object[] objArr = {fragment, dialog, bankInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The null receiver and true flag mark a static call; if the redirect takes it, the object
        // it returns is cast and used in place of a new listener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "722b0d2bc61f2a3851ad9f6a3f8c9472", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "722b0d2bc61f2a3851ad9f6a3f8c9472");
        }
        return new BankInfoClickListener(fragment, dialog, bankInfo);
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d08d09692df267aef7770f48f56c5cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d08d09692df267aef7770f48f56c5cc");
            return;
        }
        // The fields go in the order fragment, dialog, bankInfo, then the view, matching the
        // parameter order of onBankInfoClick.
        VerifyBankInfoFragment.onBankInfoClick(this.fragment, this.dialog, this.bankInfo, v);
    }
}
