/*
 * Click handler tied to one bank card and the popup that shows it. It keeps the fragment, card and
 * window it was created with, and on click passes all three, plus the clicked view, to
 * BankCardListFragment.handleCancelClick. Instances come from create. Both create and onClick
 * first ask PatchProxy whether changeQuickRedirect holds a replacement for that method; if so, the
 * call is forwarded there and the plain body is skipped.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.android.wallet.bankcard.append.bean.BankCardList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BankCardBeanClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BankCardListFragment fragment;
    private final BankCardList bankCard;
    private final PopupWindow window;

    public BankCardBeanClickListener(BankCardListFragment fragment, BankCardList bankCard,
                                     PopupWindow window) {
        this.fragment = fragment;
        this.bankCard = bankCard;
        this.window = window;
    }

    /**
     * The factory is static, so PatchProxy is given null as the target and true for the static
     * flag, unlike the instance check in onClick.
     */
    public static View.OnClickListener create(BankCardListFragment fragment,
                                              BankCardList bankCard, PopupWindow window) {
        if (PatchProxy.isSupport(new Object[]{fragment, bankCard, window}, null, changeQuickRedirect, true, "88641e98709d35676f5dd17b23a85d3a", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment, bankCard, window}, null, changeQuickRedirect, true, "88641e98709d35676f5dd17b23a85d3a");
        } else {
            return new BankCardBeanClickListener(fragment, bankCard, window);
        }
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ef79a9a57c295f04c63fd13f860da775", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ef79a9a57c295f04c63fd13f860da775");
        } else {
            // The listener itself holds no logic: the captured state goes to the static fragment
            // handler in the order fragment, card, window, followed by the view.
            BankCardListFragment.handleCancelClick(fragment, bankCard, window, view);
        }
    }
}
