/*
 * Bridges a View.OnClickListener to OuterMobileIndexFragment.onPrimaryClick, passing the clicked
 * view; when PatchProxy finds a redirect for this method, accessDispatch handles the click and the
 * fragment is not called.
 */
package com.meituan.passport.outer;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OuterPrimaryClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final OuterMobileIndexFragment fragment;

    public OuterPrimaryClickListener(OuterMobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public void onClick(View view) {
        Object[] objArr = {view};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "4d24c34d8f959b3e261d98ee7e184660", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    false, "4d24c34d8f959b3e261d98ee7e184660");
        } else {
            fragment.onPrimaryClick(view);
        }
    }
}
