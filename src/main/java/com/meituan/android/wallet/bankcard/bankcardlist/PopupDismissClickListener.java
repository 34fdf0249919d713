/*
 * Popup listener that holds only the PopupWindow. On click it passes the window and the clicked
 * view to BankCardListFragment.dismissKnownClick. Instances are built through create; both create
 * and onClick defer to a PatchProxy replacement when changeQuickRedirect reports one.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PopupDismissClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PopupWindow window;

    public PopupDismissClickListener(PopupWindow window) {
        this.window = window;
    }

    public static View.OnClickListener create(PopupWindow window) {
        if (PatchProxy.isSupport(new Object[]{window}, null, changeQuickRedirect, true, "e7089c0189ac1fea7dbcacf0fce24491", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{window}, null, changeQuickRedirect, true, "e7089c0189ac1fea7dbcacf0fce24491");
        } else {
            return new PopupDismissClickListener(window);
        }
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ee994293f232cdadf8c7b85bae6b5f40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ee994293f232cdadf8c7b85bae6b5f40");
        } else {
            // This differs from PopupCancelClickListener only in the fragment handler it calls;
            // both pass the same window and view pair.
            BankCardListFragment.dismissKnownClick(window, view);
        }
    }
}
