/*
 * Click listener that pairs an MPayConfirmPasswordFragment with one PopupWindow. On click it calls
 * the fragment's static onNoPasswordCancelClick with both and the clicked view.
 * ConfirmPasswordWindowClickListener takes the same inputs but calls onBindCardDialogClick, so the
 * choice of class decides which handler a view gets. PatchProxy is consulted first in both create
 * and onClick.
 */
package com.meituan.android.pay.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmPasswordWindowCancelClickListener implements OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MPayConfirmPasswordFragment fragment;
    /**
     * Passed through on every click. The listener never calls the window itself, so dismissing it
     * is up to the fragment method.
     */
    private final PopupWindow window;

    public ConfirmPasswordWindowCancelClickListener(MPayConfirmPasswordFragment mPayConfirmPasswordFragment, PopupWindow popupWindow) {
        this.fragment = mPayConfirmPasswordFragment;
        this.window = popupWindow;
    }

    public static OnClickListener create(MPayConfirmPasswordFragment mPayConfirmPasswordFragment, PopupWindow popupWindow) {
        Object[] objArr = new Object[]{mPayConfirmPasswordFragment, popupWindow};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordWindowCancelClickListener.changeQuickRedirect;
        // Returns a new listener per call unless a redirect supplies one.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f176eb362059d1e420f4884e4b72efb4", 4611686018427387904L) ? (OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f176eb362059d1e420f4884e4b72efb4") : new ConfirmPasswordWindowCancelClickListener(mPayConfirmPasswordFragment, popupWindow);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordWindowCancelClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8a59decf947b6ecc8f7510e2e7cc6dce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8a59decf947b6ecc8f7510e2e7cc6dce");
        } else {
            MPayConfirmPasswordFragment.onNoPasswordCancelClick(this.fragment, this.window, view);
        }
    }
}
