/*
 * Forwards a view click to the static WithdrawDetailFragment.dispatchRetryClick, together with the
 * fragment given at construction. Instances come from create or from the public constructor.
 * create checks the PatchProxy hook first, while the constructor does not.
 */
package com.meituan.android.wallet.detail.withdrawDetail;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WithdrawDetailClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final WithdrawDetailFragment fragment;

    public WithdrawDetailClickListener(WithdrawDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(WithdrawDetailFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "595948e510444f623907327ac8c6addf", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "595948e510444f623907327ac8c6addf");
        } else {
            return new WithdrawDetailClickListener(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e88e218088ccfc211948755abd98eda6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e88e218088ccfc211948755abd98eda6");
        } else {
            // The click is handled by the fragment's static dispatcher; this class only carries
            // the fragment reference to it.
            WithdrawDetailFragment.dispatchRetryClick(fragment, v);
        }
    }
}
