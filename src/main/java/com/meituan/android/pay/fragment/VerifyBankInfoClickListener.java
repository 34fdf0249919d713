/*
 * Click listener that forwards the clicked view, with the VerifyBankInfoFragment captured at
 * creation, to the fragment's static handleClick. The same handler therefore receives clicks from
 * every view the listener is set on, each with its own view. As elsewhere, PatchProxy is checked
 * first in both create and onClick.
 */
package com.meituan.android.pay.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoClickListener implements OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed for the listener's life, so all views sharing this listener report to this one
     * fragment.
     */
    private final VerifyBankInfoFragment fragment;

    public VerifyBankInfoClickListener(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    public static OnClickListener create(VerifyBankInfoFragment verifyBankInfoFragment) {
        Object[] objArr = new Object[]{verifyBankInfoFragment};
        ChangeQuickRedirect changeQuickRedirect = VerifyBankInfoClickListener.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b41eed26b9c0622bbacad50250a007d8", 4611686018427387904L) ? (OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b41eed26b9c0622bbacad50250a007d8") : new VerifyBankInfoClickListener(verifyBankInfoFragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = VerifyBankInfoClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d1269b785f934695966b4fcbf62b738", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d1269b785f934695966b4fcbf62b738");
        } else {
            // The view is the only per-click input; the listener adds no state of its own.
            VerifyBankInfoFragment.handleClick(this.fragment, view);
        }
    }
}
