/*
 * Reports the current login state and account details by asking the passport SDK on each call, and
 * serves the rest of the app as a single AccountProvider. isLoggedIn decides from the token alone;
 * getUser fetches the account only when that check passes; getUserId and getLoginName derive their
 * values from getUser and fall back to 0 and the empty string when logged out. Nothing carries
 * over between calls except the last result of getUser.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.usercenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.global.usercenter.observer.ObserverList;
import com.sankuai.model.AccountProvider;

public class UserCenter2 extends ObserverList implements AccountProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds whatever the latest getUser call returned; no method reads it without refreshing it
     * first.
     */
    private User user;

    /**
     * Holder idiom: the instance is created when Holder is first initialized, which happens on the
     * first getInstance call, and JVM class initialization makes that thread safe without a lock.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static UserCenter2 instance = new UserCenter2();
    }

    /**
     * Private, so Holder.instance is the only instance.
     */
    private UserCenter2() {
    }

    public static UserCenter2 getInstance() {
        return Holder.instance;
    }

    @Nullable
    public User getUser() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62cbae57da89bacf19d349d670272fec", 4611686018427387904L)) {
            return (User) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62cbae57da89bacf19d349d670272fec");
        }
        // The account is fetched only while a token is present, and the login state is rechecked
        // on every call.
        this.user = isLoggedIn() ? EPassportSdkManager.getAccount() : null;
        // Null when logged out.
        return this.user;
    }

    public boolean isLoggedIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c9c199a9f71c6d72a8d1c001a081afc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c9c199a9f71c6d72a8d1c001a081afc")).booleanValue();
        }
        // TextUtils.isEmpty treats both a null and a zero-length token as logged out.
        return !TextUtils.isEmpty(EPassportSdkManager.getToken());
    }

    @Override
    public long getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "707515aa08afcb0fb5bc8b4a902cf69a", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "707515aa08afcb0fb5bc8b4a902cf69a")).longValue();
        }
        User user2 = getUser();
        if (user2 != null) {
            return user2.getBizAcctId();
        }
        // 0 stands for no logged-in user; callers cannot tell it apart from an account whose id is
        // 0.
        return 0;
    }

    public String getLoginName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb6566b4c0539abf0be347d543392c9b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb6566b4c0539abf0be347d543392c9b");
        }
        User user2 = getUser();
        if (user2 != null) {
            return user2.getLogin();
        }
        // When logged out this returns the empty string rather than null; when logged in it
        // returns whatever getLogin holds.
        return "";
    }

    @Override
    public String getToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbb91a07171bfabe1e69f90a334ad308", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbb91a07171bfabe1e69f90a334ad308");
        }
        // Returned as the SDK gives it, so it may be null or empty; unlike getUser it does not go
        // through isLoggedIn.
        return EPassportSdkManager.getToken();
    }
}
