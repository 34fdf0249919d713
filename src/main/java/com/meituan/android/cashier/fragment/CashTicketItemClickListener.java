/*
 * Binds a fragment and a label string to one click listener. On click, it calls
 * MTCashTicketSelectFragment.headerClickHandler with the fragment, the label and the clicked view,
 * in that order. The label is fixed at creation, so each distinct label needs its own listener
 * from create. PatchProxy can replace either step when isSupport answers true.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashTicketItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCashTicketSelectFragment fragment;
    private final String label;

    public CashTicketItemClickListener(final MTCashTicketSelectFragment fragment, final String label) {
        this.fragment = fragment;
        this.label = label;
    }

    public static View.OnClickListener create(final MTCashTicketSelectFragment fragment, final String label) {
        // Arguments are packed in parameter order, the form in which PatchProxy receives them. The
        // instance slot is null because create is static.
        Object[] objArr = {fragment, label};
        ChangeQuickRedirect changeQuickRedirect = CashTicketItemClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ed29853241d6f732b1c7dca8444ccaf3", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ed29853241d6f732b1c7dca8444ccaf3");
        }
        return new CashTicketItemClickListener(fragment, label);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = CashTicketItemClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41b1e451ebec44a365e69453471d76f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41b1e451ebec44a365e69453471d76f1");
        } else {
            // Only reached when no redirect applies to onClick.
            MTCashTicketSelectFragment.headerClickHandler(this.fragment, this.label, view);
        }
    }
}
