/*
 * Sends view clicks to a cashier fragment. The listener keeps the MTCashierFragment given to
 * create or to the constructor, and each onClick passes it, with the clicked view, to the static
 * MTCashierFragment.onViewClick.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierFragment fragment;

    public ViewClickListener(MTCashierFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MTCashierFragment fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "296368701885403013ec9422a05d230f", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, redirect, true, "296368701885403013ec9422a05d230f");
        }
        return new ViewClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy reports support for this call, the dispatched handler runs in place of the
        // call below and the method returns early.
        if (PatchProxy.isSupport(args, this, redirect, false, "2118045924e84e78617dfda139a9f7da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2118045924e84e78617dfda139a9f7da");
            return;
        }
        // The clicked view is passed along, so one listener instance can be shared by several
        // views.
        MTCashierFragment.onViewClick(this.fragment, view);
    }
}
