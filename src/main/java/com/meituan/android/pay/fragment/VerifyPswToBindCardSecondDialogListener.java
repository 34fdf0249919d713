/*
 * Forwards a DialogInterface click to VerifyPswToBindCardFragment.handlePayClick, with the dialog,
 * the button id and a fragment captured in create. The flow is create once, then onClick on each
 * click, with the fragment as the only stored state. Both steps check PatchProxy first so a Robust
 * patch can supply the result or behaviour instead.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Same shape as VerifyPswToBindCardDialogListener but routes to handlePayClick. The listener
 * class decides which handler runs, so wire the one that matches the button.
 */
public final class VerifyPswToBindCardSecondDialogListener implements android.content.DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in the constructor and never changed afterwards.
     */
    private final VerifyPswToBindCardFragment fragment;

    public VerifyPswToBindCardSecondDialogListener(VerifyPswToBindCardFragment fragment) {
        this.fragment = fragment;
    }

    public static android.content.DialogInterface.OnClickListener create(VerifyPswToBindCardFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static call: null target and static flag true; a patched result is cast and returned
        // without building a listener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b2e71b883acf519cd58fb4c82af7cb63", 4611686018427387904L)) {
            return (android.content.DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b2e71b883acf519cd58fb4c82af7cb63");
        }
        VerifyPswToBindCardSecondDialogListener verifyPswToBindCardSecondDialogListener = new VerifyPswToBindCardSecondDialogListener(fragment);
        return verifyPswToBindCardSecondDialogListener;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea81d9e83127f0e46b7061751f2416a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea81d9e83127f0e46b7061751f2416a7");
        } else {
            // which is not inspected here, so every button wired to this listener reaches
            // handlePayClick.
            VerifyPswToBindCardFragment.handlePayClick(this.fragment, dialog, which);
        }
    }
}
