/*
 * Click listener that holds an MPayConfirmPasswordFragment and a PopupWindow. On click it forwards
 * both, with the clicked view, to the fragment's static onBindCardDialogClick. As in the other
 * listeners here, create and onClick each ask PatchProxy whether changeQuickRedirect supports the
 * call, and when it does they use accessDispatch in place of their body.
 */
package com.meituan.android.pay.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmPasswordWindowClickListener implements OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MPayConfirmPasswordFragment fragment;
    /**
     * Held by reference from construction, so a listener made for one window keeps pointing at
     * that window for its whole life.
     */
    private final PopupWindow window;

    public ConfirmPasswordWindowClickListener(MPayConfirmPasswordFragment mPayConfirmPasswordFragment, PopupWindow popupWindow) {
        this.fragment = mPayConfirmPasswordFragment;
        this.window = popupWindow;
    }

    public static OnClickListener create(MPayConfirmPasswordFragment mPayConfirmPasswordFragment, PopupWindow popupWindow) {
        Object[] objArr = new Object[]{mPayConfirmPasswordFragment, popupWindow};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordWindowClickListener.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "62e62d40a7623b81d8a446f863f90be1", 4611686018427387904L) ? (OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "62e62d40a7623b81d8a446f863f90be1") : new ConfirmPasswordWindowClickListener(mPayConfirmPasswordFragment, popupWindow);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordWindowClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "711746513c60d6546e6e6163d5360197", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "711746513c60d6546e6e6163d5360197");
        } else {
            // The listener returns nothing and records nothing; all effects of the click come from
            // onBindCardDialogClick.
            MPayConfirmPasswordFragment.onBindCardDialogClick(this.fragment, this.window, view);
        }
    }
}
