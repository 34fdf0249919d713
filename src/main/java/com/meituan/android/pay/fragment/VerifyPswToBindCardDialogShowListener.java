/*
 * Reacts to a dialog button click: onClick2 receives the Dialog and hands it, with the captured
 * fragment, to VerifyPswToBindCardFragment.handleDismissAndExit. It implements the package's
 * OnDialogButtonClickListener, whose callback supplies the Dialog but no button id. create and
 * onClick2 both try a Robust patch through PatchProxy before running their own body.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyPswToBindCardDialogShowListener implements com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only state; kept so the handler can act on this fragment when the dialog is clicked.
     */
    private final VerifyPswToBindCardFragment fragment;

    public VerifyPswToBindCardDialogShowListener(VerifyPswToBindCardFragment fragment) {
        this.fragment = fragment;
    }

    public static com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener create(VerifyPswToBindCardFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "56361c97d2caa9f728f694c666cf1daf", 4611686018427387904L)) {
            return (com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "56361c97d2caa9f728f694c666cf1daf");
        }
        VerifyPswToBindCardDialogShowListener verifyPswToBindCardDialogShowListener = new VerifyPswToBindCardDialogShowListener(fragment);
        return verifyPswToBindCardDialogShowListener;
    }

    @Override
    public void onClick2(android.app.Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "325da02648713ee6700d8e52b38e8866", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "325da02648713ee6700d8e52b38e8866");
        } else {
            // The callback carries no button id, so every click reaching onClick2 leads to
            // handleDismissAndExit.
            VerifyPswToBindCardFragment.handleDismissAndExit(this.fragment, dialog);
        }
    }
}
