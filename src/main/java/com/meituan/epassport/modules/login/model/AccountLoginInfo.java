/*
 * Carries the inputs of an account-and-password login: login name, partKey, password and a
 * remember-password flag. Captcha and partType are kept by BaseLoginInfo. Every field also has a
 * setter, so the no-argument constructor supports filling the object piece by piece.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountLoginInfo extends BaseLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CharSequence login;
    /**
     * An int rather than a boolean; nothing here limits its range.
     */
    private int rememberPwd;
    private CharSequence partKey;
    private CharSequence password;
    /**
     * Not taken by the full constructor. It stays false until setWaiMaiLogin is called.
     */
    private boolean isWaiMaiLogin;

    public AccountLoginInfo() {
    }

    public AccountLoginInfo(CharSequence login, CharSequence partKey, CharSequence password, CharSequence captcha, int partType, int rememberPwd) {
        // super runs before the patch check, so captcha and partType are stored even when a patch
        // takes over the rest of the constructor.
        super(captcha, partType);
        if (PatchProxy.isSupport(new Object[]{login, partKey, password, captcha, new Integer(partType), new Integer(rememberPwd)}, this, changeQuickRedirect, false, "a20ff8aa58826544c76427ed4073d176", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{login, partKey, password, captcha, new Integer(partType), new Integer(rememberPwd)}, this, changeQuickRedirect, false, "a20ff8aa58826544c76427ed4073d176");
            return;
        }
        this.login = login;
        this.partKey = partKey;
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public int getRememberPwd() {
        return rememberPwd;
    }

    public void setRememberPwd(int rememberPwd) {
        this.rememberPwd = rememberPwd;
    }

    public CharSequence getPartKey() {
        return partKey;
    }

    public void setPartKey(CharSequence partKey) {
        this.partKey = partKey;
    }

    public CharSequence getLogin() {
        return login;
    }

    public void setLogin(CharSequence login) {
        this.login = login;
    }

    public CharSequence getPassword() {
        return password;
    }

    public void setPassword(CharSequence password) {
        this.password = password;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }
}
