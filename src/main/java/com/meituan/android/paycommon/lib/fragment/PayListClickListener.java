/*
 * Makes clicks on a view call back into a PayListFragment. The static create factory binds a
 * listener to one fragment, and onClick passes that fragment and the clicked view to the
 * fragment's static forwardClick. Each method first offers the call to a PatchProxy redirect held
 * in changeQuickRedirect, which replaces the body when it accepts.
 */
package com.meituan.android.paycommon.lib.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayListClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PayListFragment fragment;

    public PayListClickListener(PayListFragment payListFragment) {
        this.fragment = payListFragment;
    }

    @Override
    public final void onClick(View view) {
        Object[] objArr = {view};
        // If the redirect accepts, the fragment gets no forwardClick call for this click.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "485d2e38b855a19a3fb8eec06ae78b1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "485d2e38b855a19a3fb8eec06ae78b1a");
            return;
        }
        PayListFragment.forwardClick(this.fragment, view);
    }

    public static View.OnClickListener create(PayListFragment payListFragment) {
        Object[] objArr = {payListFragment};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ca158de059c5ba0e5eadaa2dfb78e6a9", 4611686018427387904L)) {
            // A redirected factory hands back the redirect's result instead of a new listener.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ca158de059c5ba0e5eadaa2dfb78e6a9");
        }
        return new PayListClickListener(payListFragment);
    }
}
