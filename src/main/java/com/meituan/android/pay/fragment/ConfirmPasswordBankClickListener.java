/*
 * Click listener that captures an MPayConfirmPasswordFragment and a NoPasswordGuide when it is
 * made. On each click it forwards both, with the clicked view, to the fragment's static
 * openAgreement. The factory and onClick each consult PatchProxy with the static
 * changeQuickRedirect first, and when it reports support they let accessDispatch act instead of
 * the local code.
 */
package com.meituan.android.pay.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.meituan.android.pay.model.bean.NoPasswordGuide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmPasswordBankClickListener implements OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The reference is fixed at construction, so using a different guide needs a new listener from
     * create.
     */
    private final NoPasswordGuide bankInfo;
    private final MPayConfirmPasswordFragment fragment;

    public ConfirmPasswordBankClickListener(MPayConfirmPasswordFragment mPayConfirmPasswordFragment, NoPasswordGuide noPasswordGuide) {
        this.fragment = mPayConfirmPasswordFragment;
        this.bankInfo = noPasswordGuide;
    }

    public static OnClickListener create(MPayConfirmPasswordFragment mPayConfirmPasswordFragment, NoPasswordGuide noPasswordGuide) {
        Object[] objArr = new Object[]{mPayConfirmPasswordFragment, noPasswordGuide};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordBankClickListener.changeQuickRedirect;
        // Without a redirect this builds a fresh listener on every call, so two calls with the
        // same arguments give two distinct objects.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d49425333cf8c09a76f6863900cfeb72", 4611686018427387904L) ? (OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d49425333cf8c09a76f6863900cfeb72") : new ConfirmPasswordBankClickListener(mPayConfirmPasswordFragment, noPasswordGuide);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = ConfirmPasswordBankClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7685482ea6b0353376a41d9262d7fde8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7685482ea6b0353376a41d9262d7fde8");
        } else {
            // The clicked view is passed through as the third argument; the listener itself does
            // nothing beyond this call.
            MPayConfirmPasswordFragment.openAgreement(this.fragment, this.bankInfo, view);
        }
    }
}
