/*
 * Forwards clicks from a ClickAction to the DynamicAccountLoginFragment's onLoginAction, passing
 * the clicked view unchanged.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicAccountClickAction implements ClickAction {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DynamicAccountLoginFragment fragment;

    public DynamicAccountClickAction(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports support for this call, accessDispatch handles it and the method
        // returns early, so the fragment's onLoginAction is skipped; both calls must share one key
        // string.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "54894e63db13c0e243ab6488406748b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "54894e63db13c0e243ab6488406748b0");
            return;
        }

        fragment.onLoginAction(v);
    }

}
