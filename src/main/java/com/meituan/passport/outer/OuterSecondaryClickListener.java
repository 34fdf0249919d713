/*
 * Bridges a View.OnClickListener to OuterMobileIndexFragment.onSecondaryClick, passing the clicked
 * view; when PatchProxy finds a redirect for this method, accessDispatch handles the click and the
 * fragment is not called.
 */
package com.meituan.passport.outer;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OuterSecondaryClickListener
        implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final OuterMobileIndexFragment fragment;

    public OuterSecondaryClickListener(OuterMobileIndexFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "c4ca5511143f5ce2b3d928dd3ae1ed83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    false, "c4ca5511143f5ce2b3d928dd3ae1ed83");
        } else {
            fragment.onSecondaryClick(view);
        }
    }
}
