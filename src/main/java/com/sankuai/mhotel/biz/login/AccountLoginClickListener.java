/*
 * Forwards a view click to EPassportAccountLoginFragment.clickRememberPw, passing the clicked view
 * along. A patch found by PatchProxy.isSupport takes over the call through accessDispatch, and the
 * fragment method is skipped.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountLoginClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose clickRememberPw receives every click; it is set once in the constructor.
     */
    private final EPassportAccountLoginFragment fragment;

    public AccountLoginClickListener(EPassportAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ed0b26c04d0608e0a9ca52056499cd26",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ed0b26c04d0608e0a9ca52056499cd26");
            return;
        }
        fragment.clickRememberPw(view);
    }
}
