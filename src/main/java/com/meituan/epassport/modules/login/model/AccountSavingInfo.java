/*
 * Pairs a password with a rememberPwd value in a final class with no setters, so both stay as set
 * at construction. Unlike AccountLoginInfo, the password is a String here.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountSavingInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String password;
    /**
     * Kept as an int, as in AccountLoginInfo; the constructor applies no range check.
     */
    private int rememberPwd;

    public AccountSavingInfo(String password, int rememberPwd) {
        if (PatchProxy.isSupport(new Object[]{password, new Integer(rememberPwd)}, this, changeQuickRedirect, false, "2324b85a457b58194164babf5776968f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{password, new Integer(rememberPwd)}, this, changeQuickRedirect, false, "2324b85a457b58194164babf5776968f");
            return;
        }
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public String getPassword() {
        return password;
    }

    public int getRememberPwd() {
        return rememberPwd;
    }
}
