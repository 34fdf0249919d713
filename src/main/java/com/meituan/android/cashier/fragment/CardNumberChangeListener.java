/*
 * Forwards each card-number change reported by a BankCardNumEditText to the MTCCardNumberFragment
 * it was built with, through the fragment's static notifyCardNumberChanged helper. It keeps no
 * state beyond that fragment reference, so the fragment receives the changes in the same order the
 * edit text reports them.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.pay.widget.BankCardNumEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CardNumberChangeListener implements BankCardNumEditText.OnCardNumChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCCardNumberFragment fragment;

    public CardNumberChangeListener(MTCCardNumberFragment mTCCardNumberFragment) {
        this.fragment = mTCCardNumberFragment;
    }

    /**
     * Factory for the listener. When the PatchProxy check does not take over, it wraps the
     * fragment without checking it.
     */
    public static BankCardNumEditText.OnCardNumChangeListener create(MTCCardNumberFragment mTCCardNumberFragment) {
        if (PatchProxy.isSupport(new Object[]{mTCCardNumberFragment}, null, changeQuickRedirect, true, "146d2bff2179c74398da36532e663b75", 4611686018427387904L)) {
            return (BankCardNumEditText.OnCardNumChangeListener) PatchProxy.accessDispatch(new Object[]{mTCCardNumberFragment}, null, changeQuickRedirect, true, "146d2bff2179c74398da36532e663b75");
        }
        return new CardNumberChangeListener(mTCCardNumberFragment);
    }

    /**
     * When the PatchProxy check matches, the change goes to accessDispatch and the fragment is not
     * notified. Otherwise the new number string is passed through untouched.
     */
    @Override // com.meituan.android.pay.widget.BankCardNumEditText.OnCardNumChangeListener
    public void onCardNumberChanged(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "3e180dd6ccadbad92e4a884bbb142a24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "3e180dd6ccadbad92e4a884bbb142a24");
        } else {
            MTCCardNumberFragment.notifyCardNumberChanged(this.fragment, str);
        }
    }
}
