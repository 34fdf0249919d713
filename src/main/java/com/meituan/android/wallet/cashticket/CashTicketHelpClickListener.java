/*
 * Click listener that routes a tap back to the adapter it was built with. create wraps a
 * CashTicketListAdapter, and onClick passes that adapter and the tapped view to
 * CashTicketListAdapter.handleHelpClick, which opens the help page when a help URL is set.
 */
package com.meituan.android.wallet.cashticket;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashTicketHelpClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final CashTicketListAdapter adapter;

    public CashTicketHelpClickListener(CashTicketListAdapter cashTicketListAdapter) {
        this.adapter = cashTicketListAdapter;
    }

    public static View.OnClickListener create(CashTicketListAdapter cashTicketListAdapter) {
        return (PatchProxy.isSupport(new Object[]{cashTicketListAdapter}, null, changeQuickRedirect, true, "387b4687c7a52b6e4fad2cfe7e82fb90", 4611686018427387904L)) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{cashTicketListAdapter}, null, changeQuickRedirect, true, "387b4687c7a52b6e4fad2cfe7e82fb90") : new CashTicketHelpClickListener(cashTicketListAdapter);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // If PatchProxy reports a redirect for this method, the call goes there instead and the
        // adapter is never reached.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e1d0494a06df9d6854cc06fd2913aa59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e1d0494a06df9d6854cc06fd2913aa59");
        } else {
            CashTicketListAdapter.handleHelpClick(this.adapter, view);
        }
    }
}
