/*
 * Hands each touch on a view to MTCashierBankCardRecognitionResultFragment.dispatchCardNumTouch
 * with the fragment bound at construction. It returns that call's boolean, so Android knows
 * whether the touch was consumed. PatchProxy may take over either creation or touch handling when
 * isSupport answers true.
 */
package com.meituan.android.cashier.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BankCardRecognitionTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierBankCardRecognitionResultFragment fragment;

    public BankCardRecognitionTouchListener(final MTCashierBankCardRecognitionResultFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(final MTCashierBankCardRecognitionResultFragment fragment) {
        Object[] objArr = {fragment};
        // Copied to a local once, so both PatchProxy calls use one value even if the static field
        // is reassigned in between.
        ChangeQuickRedirect changeQuickRedirect = BankCardRecognitionTouchListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "93dbfe29827cb92cb28d11b89384bc69", 4611686018427387904L)) {
            return (View.OnTouchListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "93dbfe29827cb92cb28d11b89384bc69");
        }
        return new BankCardRecognitionTouchListener(fragment);
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(final View view, final MotionEvent event) {
        Object[] objArr = {view, event};
        ChangeQuickRedirect changeQuickRedirect = BankCardRecognitionTouchListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "413a3bc6edeb9675d6501cde716daf93", 4611686018427387904L)) {
            // accessDispatch returns Object, which is cast to Boolean and unboxed to the primitive
            // return type, so a redirect here has to yield a Boolean.
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "413a3bc6edeb9675d6501cde716daf93");
        }
        return MTCashierBankCardRecognitionResultFragment.dispatchCardNumTouch(this.fragment, view, event);
    }
}
