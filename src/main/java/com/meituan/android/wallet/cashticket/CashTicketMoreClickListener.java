/*
 * Click listener that forwards a tap to WalletCashTicketListFragment.handleMoreClick with the
 * tapped view and the fragment captured at construction; that final fragment reference is its only
 * state.
 */
package com.meituan.android.wallet.cashticket;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashTicketMoreClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final WalletCashTicketListFragment fragment;

    public CashTicketMoreClickListener(WalletCashTicketListFragment walletCashTicketListFragment) {
        this.fragment = walletCashTicketListFragment;
    }

    public static View.OnClickListener create(WalletCashTicketListFragment walletCashTicketListFragment) {
        // Each call builds a fresh listener unless a PatchProxy redirect supplies the result.
        return (PatchProxy.isSupport(new Object[]{walletCashTicketListFragment}, null, changeQuickRedirect, true, "ea2a49a9be79acb4dcefbdf69ab4b736", 4611686018427387904L)) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{walletCashTicketListFragment}, null, changeQuickRedirect, true, "ea2a49a9be79acb4dcefbdf69ab4b736") : new CashTicketMoreClickListener(walletCashTicketListFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A PatchProxy redirect for this method takes over the whole click. Otherwise the
        // fragment's static handler runs, so the click's behaviour is defined in the fragment, not
        // in this class.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ed0060254727dc510009431cfde3b502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ed0060254727dc510009431cfde3b502");
        } else {
            WalletCashTicketListFragment.handleMoreClick(this.fragment, view);
        }
    }
}
