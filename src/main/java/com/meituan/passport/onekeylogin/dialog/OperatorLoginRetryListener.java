/*
 * Answers a ClickableLinkMovement dialog action by calling the static
 * OperatorLoginDialogFragment.reportAgreementClick with the cid fixed at construction; it holds no
 * other state and no dialog reference.
 */
package com.meituan.passport.onekeylogin.dialog;

import com.meituan.passport.ClickableLinkMovement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OperatorLoginRetryListener implements ClickableLinkMovement.OperatorDialogListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once and passed unchanged on every action.
     */
    private final String cid;

    public OperatorLoginRetryListener(String str) {
        this.cid = str;
    }

    @Override
    public void onAction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22d51bb418a962a47c5721b6731d8f6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22d51bb418a962a47c5721b6731d8f6d");
            return;
        }
        OperatorLoginDialogFragment.reportAgreementClick(this.cid);
    }
}
