/*
 * Implements EditTextWithClearAndHelpButton.OnHelpClickListener by forwarding each onHelpClick to
 * the static VerifyBankInfoFragment$1.onSmsCodeHelpClick with the SMSCodeInfoItem captured at
 * construction. Both create and onHelpClick ask PatchProxy, via the static changeQuickRedirect,
 * whether to dispatch elsewhere. The forward happens only when it does not.
 */
package com.meituan.android.pay.fragment;

import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.pay.widget.bankinfoitem.SMSCodeInfoItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SmsCodeHelpListener implements EditTextWithClearAndHelpButton.OnHelpClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final SMSCodeInfoItem item;

    public SmsCodeHelpListener(SMSCodeInfoItem item) {
        this.item = item;
    }

    public static EditTextWithClearAndHelpButton.OnHelpClickListener create(SMSCodeInfoItem item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a0751a4eaf3dd0e42a8b43407c813052", 4611686018427387904L)) {
            return (EditTextWithClearAndHelpButton.OnHelpClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a0751a4eaf3dd0e42a8b43407c813052");
        }
        return new SmsCodeHelpListener(item);
    }

    @Override
    public void onHelpClick() {
        // onHelpClick takes no parameters, so an empty array rather than null is handed to
        // PatchProxy.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f65b7d4041be9399dc94de695a931d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f65b7d4041be9399dc94de695a931d0");
        } else {
            // Only the item is passed, since this callback supplies no view or dialog to forward.
            VerifyBankInfoFragment$1.onSmsCodeHelpClick(this.item);
        }
    }
}
