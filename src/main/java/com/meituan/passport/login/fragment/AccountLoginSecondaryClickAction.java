/*
 * Forwards clicks from a ClickAction to the AccountLoginFragment's onSecondaryAction, passing the
 * clicked view unchanged.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountLoginSecondaryClickAction implements ClickAction {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    public AccountLoginSecondaryClickAction(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports support for this call, accessDispatch handles it and the method
        // returns early, so onSecondaryAction is skipped; both calls must use the same key string.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "911cb8b7de3f121050d1cd03d64994a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "911cb8b7de3f121050d1cd03d64994a4");
            return;
        }

        fragment.onSecondaryAction(v);
    }

}
