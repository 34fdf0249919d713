/*
 * A click listener that closes the popup it was built with. dismissWindowListener wraps the given
 * popup. Each click then forwards that popup and the clicked view to
 * BankCardListFragment.dismissWindowClick, which dismisses it.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissWindowClickListener implements View.OnClickListener{
    /** patch 标记 */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Fixed at construction, so every click on any view using this listener closes this same
     * popup.
     */
    private final PopupWindow window;

    public DismissWindowClickListener(final PopupWindow window) {
        this.window = window;
    }

    public static View.OnClickListener dismissWindowListener(final PopupWindow popupWindow) {
        if (PatchProxy.isSupport(new Object[]{popupWindow}, null, changeQuickRedirect, true, "58451a19a0c41742dc65b4803f81d966", 4611686018427387904L)) {
            return (View.OnClickListener)PatchProxy.accessDispatch(new Object[]{popupWindow}, null, changeQuickRedirect, true, "58451a19a0c41742dc65b4803f81d966");
        }
        return new DismissWindowClickListener(popupWindow);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a7697473525a99a17c1547d3d2045226", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a7697473525a99a17c1547d3d2045226");
            return;
        }
        // Goes through the fragment's static bridge, so the dismiss step itself stays inside
        // BankCardListFragment.
        BankCardListFragment.dismissWindowClick(window, view);
    }
}
