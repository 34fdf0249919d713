/*
 * Shared touch listener that returns the boolean from MTCashierFragment.onPopupTouch for each
 * touch, so that static method decides whether the event is consumed.
 */
package com.meituan.android.cashier.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashierTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load and reused, since the listener carries no state.
     */
    private static final CashierTouchListener INSTANCE = new CashierTouchListener();

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(final View view, final MotionEvent event) {
        Object[] objArr = {view, event};
        ChangeQuickRedirect changeQuickRedirect = CashierTouchListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30c0e56a4e789cc7dc6ecbf009379e38", 4611686018427387904L)) {
            // The dispatched result is cast to Boolean and unboxed, so a redirect must return a
            // Boolean.
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30c0e56a4e789cc7dc6ecbf009379e38");
        }
        return MTCashierFragment.onPopupTouch(view, event);
    }
}
