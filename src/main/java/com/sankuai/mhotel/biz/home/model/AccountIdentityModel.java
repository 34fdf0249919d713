/*
 * Holds a logged-in account's identity: login, partner type, user id, account type and a nested
 * LoginOperator record. State lives in private fields behind accessors, and partnerType can only
 * be read here. setUserId alone checks the Robust PatchProxy first, so a loaded patch can take
 * over its body.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class AccountIdentityModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String login;
    private String partnerType;
    private long userId;
    private int accountType;
    private AccountIdentityModel.LoginOperator loginOperator;

    /**
     * Inner rather than static class, so constructing one with new needs an enclosing
     * AccountIdentityModel instance.
     */
    @NoProguard
    public class LoginOperator {
        public ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public int type;
        public long userId;

        public LoginOperator() {
        }
    }

    public AccountIdentityModel() {
    }

    public String getLogin() {
        return this.login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public long getUserId() {
        return this.userId;
    }

    /**
     * The boxed Long is unboxed into the primitive field, so passing null throws
     * NullPointerException when no patch takes the call.
     */
    public void setUserId(Long userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, "a4833b4679e552fc7a7cdf3ba0e47d82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, "a4833b4679e552fc7a7cdf3ba0e47d82");
        } else {
            this.userId = userId;
        }
    }

    public int getAccountType() {
        return this.accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public AccountIdentityModel.LoginOperator getLoginOperator() {
        return this.loginOperator;
    }

    public void setLoginOperator(AccountIdentityModel.LoginOperator loginOperator) {
        this.loginOperator = loginOperator;
    }

    public String getPartnerType() {
        return this.partnerType;
    }
}
