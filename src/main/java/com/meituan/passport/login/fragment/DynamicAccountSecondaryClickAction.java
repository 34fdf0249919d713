/*
 * Forwards clicks from a ClickAction to the DynamicAccountLoginFragment's onSecondaryAction,
 * passing the clicked view unchanged.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicAccountSecondaryClickAction implements ClickAction {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DynamicAccountLoginFragment fragment;

    public DynamicAccountSecondaryClickAction(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports support for this call, accessDispatch handles it and the method
        // returns early, so onSecondaryAction is never reached; both calls must use the same key
        // string.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "055269a4ff210ff6c44465bddfc819a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "055269a4ff210ff6c44465bddfc819a1");
            return;
        }

        fragment.onSecondaryAction(v);
    }

}
