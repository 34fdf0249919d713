/*
 * Makes clicks on a view call back into a PayDetailRequestFragment. The static create factory
 * binds a listener to one fragment, and onClick passes that fragment and the clicked view to the
 * fragment's static forwardRetryClick. Both methods first ask PatchProxy whether a redirect held
 * in changeQuickRedirect takes over the call. When it does, the redirect's work replaces the
 * method body.
 */
package com.meituan.android.paycommon.lib.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayDetailClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PayDetailRequestFragment fragment;

    public PayDetailClickListener(PayDetailRequestFragment payDetailRequestFragment) {
        this.fragment = payDetailRequestFragment;
    }

    @Override
    public final void onClick(View view) {
        Object[] objArr = {view};
        // When the redirect takes this click, the return below means forwardRetryClick is never
        // reached.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "492385823ce3179235277bebf567ac77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "492385823ce3179235277bebf567ac77");
            return;
        }
        PayDetailRequestFragment.forwardRetryClick(this.fragment, view);
    }

    public static View.OnClickListener create(PayDetailRequestFragment payDetailRequestFragment) {
        Object[] objArr = {payDetailRequestFragment};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ff1b6d29ee84b1eb66bf7b2ea90c0662", 4611686018427387904L)) {
            // A redirected factory returns whatever object the redirect produces, cast to
            // View.OnClickListener, instead of a new listener.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ff1b6d29ee84b1eb66bf7b2ea90c0662");
        }
        return new PayDetailClickListener(payDetailRequestFragment);
    }
}
