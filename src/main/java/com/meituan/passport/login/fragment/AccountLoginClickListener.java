/*
 * Forwards clicks from a plain Android View.OnClickListener to the AccountLoginFragment's
 * onAccountLoginClick, passing the clicked view unchanged.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountLoginClickListener implements View.OnClickListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    public AccountLoginClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy claims this call, accessDispatch handles it and the method returns, so
        // the fragment is not called; both calls share one key string.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9d925cda597f1168de084dafc4eec847", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9d925cda597f1168de084dafc4eec847");
            return;
        }

        fragment.onAccountLoginClick(v);
    }

}
