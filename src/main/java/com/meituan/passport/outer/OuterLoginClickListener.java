/*
 * Routes a ClickAction to OuterMobileIndexFragment.onLoginClick with the clicked view, unless a
 * Robust redirect registered for onClick takes the call instead; the listener holds a strong
 * reference to the fragment.
 */
package com.meituan.passport.outer;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OuterLoginClickListener implements ClickAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor, so each click reaches this one fragment.
     */
    private final OuterMobileIndexFragment fragment;

    public OuterLoginClickListener(OuterMobileIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "6935bde442c885c6b48a67acbbe155f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    false, "6935bde442c885c6b48a67acbbe155f4");
        } else {
            fragment.onLoginClick(view);
        }
    }
}
