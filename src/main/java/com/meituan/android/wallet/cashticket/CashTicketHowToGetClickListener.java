/*
 * Click listener that forwards a tap to WalletCashTicketListFragment.handleHowToGetClick, passing
 * along the fragment captured by create and the tapped view. Its only state is that final fragment
 * reference, so one instance can serve any number of views that belong to that fragment.
 */
package com.meituan.android.wallet.cashticket;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashTicketHowToGetClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final WalletCashTicketListFragment fragment;

    public CashTicketHowToGetClickListener(WalletCashTicketListFragment walletCashTicketListFragment) {
        this.fragment = walletCashTicketListFragment;
    }

    public static View.OnClickListener create(WalletCashTicketListFragment walletCashTicketListFragment) {
        // Static factory: unless a PatchProxy redirect is installed for it, it builds a new
        // listener around the given fragment, so each call yields a separate instance.
        return (PatchProxy.isSupport(new Object[]{walletCashTicketListFragment}, null, changeQuickRedirect, true, "cc22aa0ba861a92e0cadc744faa368ee", 4611686018427387904L)) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{walletCashTicketListFragment}, null, changeQuickRedirect, true, "cc22aa0ba861a92e0cadc744faa368ee") : new CashTicketHowToGetClickListener(walletCashTicketListFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "373b1148e0c7be4baa7b35cee663b689", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "373b1148e0c7be4baa7b35cee663b689");
        } else {
            WalletCashTicketListFragment.handleHowToGetClick(this.fragment, view);
        }
    }
}
