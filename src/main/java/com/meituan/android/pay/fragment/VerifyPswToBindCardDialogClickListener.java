/*
 * Bridges a DialogInterface click to a static handler of VerifyPswToBindCardFragment, passing the
 * fragment bound in create plus the dialog and the button id. It is one of several near-identical
 * listeners in the package that differ only in the handler they call, so the class chosen where
 * the dialog is wired decides the action. Each method lets a Robust patch, found through
 * PatchProxy, run instead of its body.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Despite the generic name, this routes to handleForgetPasswordClick (the forgot-password button). The fragment is
 * captured so the handler can act on it after the click.
 */
public final class VerifyPswToBindCardDialogClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Robust patch hook shared by every instance and read once per call into a local.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifyPswToBindCardFragment fragment;

    public VerifyPswToBindCardDialogClickListener(VerifyPswToBindCardFragment fragment) {
        this.fragment = fragment;
    }

    public static android.content.DialogInterface.OnClickListener create(VerifyPswToBindCardFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static dispatch: null target and static flag true; a patched result is returned without
        // constructing a listener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a67d2586662da76d215a2cb8b2bc7314", 4611686018427387904L)) {
            return (android.content.DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a67d2586662da76d215a2cb8b2bc7314");
        }
        VerifyPswToBindCardDialogClickListener verifyPswToBindCardDialogClickListener = new VerifyPswToBindCardDialogClickListener(fragment);
        return verifyPswToBindCardDialogClickListener;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2de5cdc2d4a9626c92eb8822bdcfebd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2de5cdc2d4a9626c92eb8822bdcfebd");
        } else {
            // Fragment first, then dialog and which as received. which is not checked, so any
            // button of the dialog this is attached to triggers the same handler.
            VerifyPswToBindCardFragment.handleForgetPasswordClick(this.fragment, dialog, which);
        }
    }
}
