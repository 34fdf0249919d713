/*
 * Binds a PopupWindow to a click listener. On click, it passes that window and the clicked view to
 * the static MTCashierFragment.onMoreViewClick. Unlike the fragment-bound listeners, it holds only
 * the popup reference. PatchProxy.isSupport is consulted before create builds a listener and
 * before onClick forwards.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PopupDismissClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured by reference at creation, so the target receives this same window on every click.
     */
    private final PopupWindow popupWindow;

    public PopupDismissClickListener(final PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public static View.OnClickListener create(final PopupWindow popupWindow) {
        Object[] objArr = {popupWindow};
        ChangeQuickRedirect changeQuickRedirect = PopupDismissClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "119719af894ab3f89fb7af8fee31cde9", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "119719af894ab3f89fb7af8fee31cde9");
        }
        return new PopupDismissClickListener(popupWindow);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = PopupDismissClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7bb961939fcb3384c0dc889cf0f587ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7bb961939fcb3384c0dc889cf0f587ce");
        } else {
            // Reached only when isSupport answered false; the window comes first and the view
            // second.
            MTCashierFragment.onMoreViewClick(this.popupWindow, view);
        }
    }
}
