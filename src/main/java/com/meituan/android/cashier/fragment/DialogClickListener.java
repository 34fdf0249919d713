/*
 * Turns a dialog button press into a call on a cashier fragment. create or the constructor binds
 * one MTCashierFragment, and onClick passes that fragment, the dialog and the index of the pressed
 * button to the static MTCashierFragment.onDialogClick.
 */
package com.meituan.android.cashier.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, create and onClick hand the call
     * to PatchProxy.accessDispatch and skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierFragment fragment;

    public DialogClickListener(MTCashierFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(MTCashierFragment fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "39e70a0b62ae6a3916a5f2039b4ef5ec", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "39e70a0b62ae6a3916a5f2039b4ef5ec");
        }
        return new DialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object[] args = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6110d5fae084676674e5b84739eee33f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6110d5fae084676674e5b84739eee33f");
            return;
        }
        // The which value is passed on unchanged, so the fragment decides what each button index
        // means.
        MTCashierFragment.onDialogClick(this.fragment, dialog, which);
    }
}
