/*
 * Forwards login-button presses from the account form to the owning LoginPagerAdapter through
 * notifyAccountLogin. It passes the account, password, remember flag and tag through unchanged,
 * unless PatchProxy takes the call.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.epassport.base.login.OnAccountLoginListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountLoginForwarder implements OnAccountLoginListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LoginPagerAdapter owner;

    public AccountLoginForwarder(LoginPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginClick(String account, String pwd, boolean isRemember, int tag) {
        // Robust hot-patch hook
        Object[] args = {account, pwd, Byte.valueOf(isRemember ? (byte) 1 : (byte) 0), tag};
        ChangeQuickRedirect redirect = AccountLoginForwarder.changeQuickRedirect;
        // When isSupport accepts the packed arguments (remember flag as Byte 1 for true and 0 for
        // false), accessDispatch handles the press and the adapter is not notified.
        if (PatchProxy.isSupport(args, this, redirect, false, "1cd5fcbe1c5f5454230582e320b9863c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1cd5fcbe1c5f5454230582e320b9863c");
            return;
        }
        this.owner.notifyAccountLogin(account, pwd, isRemember, tag);
    }
}
