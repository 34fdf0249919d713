/*
 * Popup listener that holds only the PopupWindow. On click it passes the window and the clicked
 * view to BankCardListFragment.dismissBackgroundClick. Instances are built through create; both
 * create and onClick yield to a PatchProxy replacement when one is reported for
 * changeQuickRedirect.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PopupCancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PopupWindow window;

    public PopupCancelClickListener(PopupWindow window) {
        this.window = window;
    }

    public static View.OnClickListener create(PopupWindow window) {
        if (PatchProxy.isSupport(new Object[]{window}, null, changeQuickRedirect, true, "503ff5f001842cba56e7c2c728312778", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{window}, null, changeQuickRedirect, true, "503ff5f001842cba56e7c2c728312778");
        } else {
            return new PopupCancelClickListener(window);
        }
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dea77a0359915781dabaec8233b7a9b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dea77a0359915781dabaec8233b7a9b0");
        } else {
            // No card or fragment instance is captured, so the static handler gets only the window
            // and the view.
            BankCardListFragment.dismissBackgroundClick(window, view);
        }
    }
}
