/*
 * Click handler for a popup button tied to a single card id. It captures the fragment, the id
 * string and the popup window, and on click passes them, with the clicked view, to
 * BankCardListFragment.handleConfirmClick. As in the other listeners, create and onClick defer to
 * a PatchProxy replacement when one is reported through changeQuickRedirect.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BankCardListItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BankCardListFragment fragment;
    /**
     * Only the id string is kept, not a card object, so the confirm handler receives nothing about
     * the card beyond this id.
     */
    private final String cardId;
    private final PopupWindow window;

    public BankCardListItemClickListener(BankCardListFragment fragment, String cardId,
                                         PopupWindow window) {
        this.fragment = fragment;
        this.cardId = cardId;
        this.window = window;
    }

    public static View.OnClickListener create(BankCardListFragment fragment, String cardId,
                                              PopupWindow window) {
        if (PatchProxy.isSupport(new Object[]{fragment, cardId, window}, null, changeQuickRedirect, true, "187a922e27706dd9a3c29971ac6b5725", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment, cardId, window}, null, changeQuickRedirect, true, "187a922e27706dd9a3c29971ac6b5725");
        } else {
            return new BankCardListItemClickListener(fragment, cardId, window);
        }
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "042a093ec39ff6dfc71bdd3598fd9306", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "042a093ec39ff6dfc71bdd3598fd9306");
        } else {
            // The argument order is fragment, id, window, view, matching the handler's parameters.
            BankCardListFragment.handleConfirmClick(fragment, cardId, window, view);
        }
    }
}
