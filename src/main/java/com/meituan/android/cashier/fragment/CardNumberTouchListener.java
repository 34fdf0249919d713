/*
 * Routes touch events on a view to MTCCardNumberFragment's static handleContentTouch helper, so
 * the fragment decides whether a touch is consumed. The boolean follows the View.OnTouchListener
 * contract: true keeps the event from reaching the view's own touch handling.
 */
package com.meituan.android.cashier.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CardNumberTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCCardNumberFragment fragment;

    public CardNumberTouchListener(MTCCardNumberFragment mTCCardNumberFragment) {
        this.fragment = mTCCardNumberFragment;
    }

    /**
     * Factory that wraps the given fragment. The PatchProxy path may return a different listener
     * instead.
     */
    public static View.OnTouchListener create(MTCCardNumberFragment mTCCardNumberFragment) {
        if (PatchProxy.isSupport(new Object[]{mTCCardNumberFragment}, null, changeQuickRedirect, true, "774503a103e85e472977d6dd9b2ab9c2", 4611686018427387904L)) {
            return (View.OnTouchListener) PatchProxy.accessDispatch(new Object[]{mTCCardNumberFragment}, null, changeQuickRedirect, true, "774503a103e85e472977d6dd9b2ab9c2");
        }
        return new CardNumberTouchListener(mTCCardNumberFragment);
    }

    /**
     * Both the view and the event go to the fragment helper, and its answer is returned as the
     * consumed flag.
     */
    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "095aa8f87bca58a8c719e4f82ed83084", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "095aa8f87bca58a8c719e4f82ed83084")).booleanValue();
        }
        return MTCCardNumberFragment.handleContentTouch(this.fragment, view, motionEvent);
    }
}
