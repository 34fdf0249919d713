/*
 * Passes the account login input (account, password, checked flag and type) to
 * MHotelLoginActivity.loginWithAccount.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.epassport.base.login.OnAccountLoginListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 账号登录监听器
 */
public final class LoginAccountListener implements OnAccountLoginListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Login activity that performs the actual login; it is held strongly by this listener.
     */
    private final MHotelLoginActivity activity;

    public LoginAccountListener(MHotelLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginClick(String account, String password, boolean checked, int type) {
        // The boolean is packed as byte 1 or 0 only for the PatchProxy argument array;
        // loginWithAccount still receives the original boolean.
        Object[] objArr = {account, password, Byte.valueOf(checked ? (byte) 1 : 0), Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fcd7f65812bb31addf063342a378487", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fcd7f65812bb31addf063342a378487");
            return;
        }
        this.activity.loginWithAccount(account, password, checked, type);
    }
}
