/*
 * Adapts an MTCCardNumberFragment to CardNumHandler's InfoItemProvider interface. Given a
 * BankCardBean, it asks the fragment's static createCardItemFor helper to build the
 * BankCardInfoItem. The wrapper keeps only the fragment reference, so each lookup uses whatever
 * state that fragment holds at the moment of the call.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.pay.utils.CardNumHandler;
import com.meituan.android.pay.widget.bankinfoitem.BankCardInfoItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CardNumberBankInfoProvider implements CardNumHandler.InfoItemProvider {
    /**
     * Shared by every instance. When PatchProxy.isSupport matches against it, a method passes its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCCardNumberFragment fragment;

    public CardNumberBankInfoProvider(MTCCardNumberFragment mTCCardNumberFragment) {
        this.fragment = mTCCardNumberFragment;
    }

    /**
     * Static factory used in place of the constructor. Unless the PatchProxy check takes over, it
     * wraps the given fragment, and a null fragment is stored as is.
     */
    public static CardNumHandler.InfoItemProvider create(MTCCardNumberFragment mTCCardNumberFragment) {
        if (PatchProxy.isSupport(new Object[]{mTCCardNumberFragment}, null, changeQuickRedirect, true, "2e3326c5c10c17c02da2197f401bc37b", 4611686018427387904L)) {
            return (CardNumHandler.InfoItemProvider) PatchProxy.accessDispatch(new Object[]{mTCCardNumberFragment}, null, changeQuickRedirect, true, "2e3326c5c10c17c02da2197f401bc37b");
        }
        return new CardNumberBankInfoProvider(mTCCardNumberFragment);
    }

    /**
     * The fragment helper alone decides the item for the bean, and its result is returned
     * unchanged, null included.
     */
    @Override // com.meituan.android.pay.utils.CardNumHandler.InfoItemProvider
    public BankCardInfoItem getBankCardInfoItem(BankCardBean bankCardBean) {
        if (PatchProxy.isSupport(new Object[]{bankCardBean}, this, changeQuickRedirect, false, "f981d63cdc132d106b3c51075e7628bb", 4611686018427387904L)) {
            return (BankCardInfoItem) PatchProxy.accessDispatch(new Object[]{bankCardBean}, this, changeQuickRedirect, false, "f981d63cdc132d106b3c51075e7628bb");
        }
        return MTCCardNumberFragment.createCardItemFor(this.fragment, bankCardBean);
    }
}
