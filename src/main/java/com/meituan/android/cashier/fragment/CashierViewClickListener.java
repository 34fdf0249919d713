/*
 * Carries two views: one fixed at creation and the one actually clicked. On click, it passes both,
 * with the bound fragment, to MTCashierFragment.hideMoreView. Because the parameter is named
 * clickedView, the name view inside onClick refers to the stored field. PatchProxy.isSupport is
 * checked before both creation and click handling.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashierViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashierFragment fragment;
    /**
     * May differ from the clicked view. The target receives both, the stored view before the
     * clicked one.
     */
    private final View view;

    public CashierViewClickListener(final MTCashierFragment fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public static View.OnClickListener create(final MTCashierFragment fragment, final View view) {
        // Both references go into the array in parameter order for PatchProxy.
        Object[] objArr = {fragment, view};
        ChangeQuickRedirect changeQuickRedirect = CashierViewClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "02e8fa45e6cca4e170c6ea2a0c18c2ea", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "02e8fa45e6cca4e170c6ea2a0c18c2ea");
        }
        return new CashierViewClickListener(fragment, view);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View clickedView) {
        Object[] objArr = {clickedView};
        ChangeQuickRedirect changeQuickRedirect = CashierViewClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1d2627acfed8c52421cc222d2076ab91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1d2627acfed8c52421cc222d2076ab91");
        } else {
            MTCashierFragment.hideMoreView(this.fragment, this.view, clickedView);
        }
    }
}
