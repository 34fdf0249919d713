/*
 * Forwards a view click to MTCashierBankCardRecognitionResultFragment.dispatchNextClick, together
 * with the fragment bound at construction. The factory and onClick each ask PatchProxy.isSupport
 * first. When it answers true, they hand the call to PatchProxy.accessDispatch instead of running
 * their own body.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BankCardRecognitionClickListener implements View.OnClickListener {
    /**
     * Read into a local once per call, so the isSupport check and the accessDispatch call see the
     * same value. Java starts it as null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierBankCardRecognitionResultFragment fragment;

    public BankCardRecognitionClickListener(final MTCashierBankCardRecognitionResultFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final MTCashierBankCardRecognitionResultFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = BankCardRecognitionClickListener.changeQuickRedirect;
        // The same string key goes to both isSupport and accessDispatch, so the two literals must
        // change together. Here the instance slot is null and the flag true because create is
        // static, while onClick passes this and false.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c673be092ea44f60e58e82caee99329f", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c673be092ea44f60e58e82caee99329f");
        }
        return new BankCardRecognitionClickListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = BankCardRecognitionClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99b80beb982b194239c4c1ac21ff8e38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99b80beb982b194239c4c1ac21ff8e38");
        } else {
            MTCashierBankCardRecognitionResultFragment.dispatchNextClick(this.fragment, view);
        }
    }
}
