/*
 * Calls MTCashTicketSelectFragment.moreClickHandler with the bound fragment and the clicked view
 * whenever the view is clicked. The listener holds nothing but that fragment reference. Both
 * create and onClick defer to PatchProxy.accessDispatch when PatchProxy.isSupport answers true.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashTicketSelectClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashTicketSelectFragment fragment;

    public CashTicketSelectClickListener(final MTCashTicketSelectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a fresh listener on each call, so separate fragments never share one.
     */
    public static View.OnClickListener create(final MTCashTicketSelectFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = CashTicketSelectClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cb319707e745958ef00427042fc901e6", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cb319707e745958ef00427042fc901e6");
        }
        return new CashTicketSelectClickListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = CashTicketSelectClickListener.changeQuickRedirect;
        // This call passes this and false, unlike the null and true in create, matching an
        // instance method call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba38e024eeca22f44bd6667dae4964ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba38e024eeca22f44bd6667dae4964ea");
        } else {
            // The static target receives the fragment explicitly because it is not invoked on the
            // fragment instance.
            MTCashTicketSelectFragment.moreClickHandler(this.fragment, view);
        }
    }
}
