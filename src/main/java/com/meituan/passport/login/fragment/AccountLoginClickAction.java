/*
 * Forwards clicks from a ClickAction to the AccountLoginFragment's onLoginAction, passing the
 * clicked view unchanged.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountLoginClickAction implements ClickAction {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    public AccountLoginClickAction(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports support for this call, accessDispatch runs instead and returns
        // early, so the fragment never receives the click; both calls must use the same key
        // string.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e9d8748dc2574fb57cd79e4d1ba22376", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e9d8748dc2574fb57cd79e4d1ba22376");
            return;
        }

        fragment.onLoginAction(v);
    }

}
