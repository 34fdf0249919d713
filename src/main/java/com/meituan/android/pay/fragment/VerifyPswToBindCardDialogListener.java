/*
 * Turns a DialogInterface click into VerifyPswToBindCardFragment.handleRetrieveClick with the
 * fragment captured at creation. create produces the instance, and the dialog later calls onClick
 * with the dialog and the button id. Those two values plus the stored fragment are all the handler
 * receives. PatchProxy is asked first in each method whether a Robust patch replaces it.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Sends clicks to handleRetrieveClick. The sibling listeners route to handlePayClick and
 * handleForgetPasswordClick, so swapping them changes which button action runs.
 */
public final class VerifyPswToBindCardDialogListener implements android.content.DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final and set once, so the listener always acts on the fragment passed to create.
     */
    private final VerifyPswToBindCardFragment fragment;

    public VerifyPswToBindCardDialogListener(VerifyPswToBindCardFragment fragment) {
        this.fragment = fragment;
    }

    public static android.content.DialogInterface.OnClickListener create(VerifyPswToBindCardFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e4dce0826817c9cddef5ca26978818dd", 4611686018427387904L)) {
            return (android.content.DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e4dce0826817c9cddef5ca26978818dd");
        }
        VerifyPswToBindCardDialogListener verifyPswToBindCardDialogListener = new VerifyPswToBindCardDialogListener(fragment);
        return verifyPswToBindCardDialogListener;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // which is boxed only for the patch argument array; the handler receives the primitive
        // value.
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e2c4673c38ad87b62c0bb0721dd2c1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e2c4673c38ad87b62c0bb0721dd2c1e");
        } else {
            VerifyPswToBindCardFragment.handleRetrieveClick(this.fragment, dialog, which);
        }
    }
}
