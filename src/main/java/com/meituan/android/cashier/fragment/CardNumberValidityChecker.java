/*
 * Connects an MTCCardNumberFragment to an EditTextWithClearAndHelpButton as its HelpClickListener.
 * The single callback, isCardNumberValid, performs no number check here. It calls the fragment's
 * static openCardCameraFor helper and returns that helper's boolean.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CardNumberValidityChecker implements EditTextWithClearAndHelpButton.HelpClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCCardNumberFragment fragment;

    public CardNumberValidityChecker(MTCCardNumberFragment mTCCardNumberFragment) {
        this.fragment = mTCCardNumberFragment;
    }

    /**
     * Factory for the help listener. On the normal path it just stores the fragment.
     */
    public static EditTextWithClearAndHelpButton.HelpClickListener create(MTCCardNumberFragment mTCCardNumberFragment) {
        if (PatchProxy.isSupport(new Object[]{mTCCardNumberFragment}, null, changeQuickRedirect, true, "6867ef823e372d4cd697457bdc3675be", 4611686018427387904L)) {
            return (EditTextWithClearAndHelpButton.HelpClickListener) PatchProxy.accessDispatch(new Object[]{mTCCardNumberFragment}, null, changeQuickRedirect, true, "6867ef823e372d4cd697457bdc3675be");
        }
        return new CardNumberValidityChecker(mTCCardNumberFragment);
    }

    /**
     * The callback takes no arguments, so the PatchProxy check receives an empty array. The
     * fragment helper's result is what the edit text gets back.
     */
    @Override // com.meituan.android.pay.widget.EditTextWithClearAndHelpButton.HelpClickListener
    public boolean isCardNumberValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d28c553d35ef912fe1ac34fa445b37f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d28c553d35ef912fe1ac34fa445b37f")).booleanValue();
        }
        return MTCCardNumberFragment.openCardCameraFor(this.fragment);
    }
}
