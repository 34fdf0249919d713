/*
 * Gives the rest of the app the current account's login state, user object, id, login name and
 * token, reading them from EPassportSdkManager on every call rather than keeping its own session.
 * One instance is shared through getInstance, and getUser is the common path: getUserId and
 * getLoginName both call it and turn a missing user into a default value. Since it extends
 * ObserverRegistry, building the instance also creates that class's empty observer list.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.usercenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.AccountProvider;
import com.sankuai.mhotel.egg.service.launchertask.global.usercenter.observer.ObserverRegistry;

/**
 * 用户相关信息提供类
 */
public class UserAccountProvider extends ObserverRegistry implements AccountProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The shared instance is built when this holder class is first initialised, which the JVM does
     * on the first read of instance, so the first getInstance call creates it and later calls
     * reuse it.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static UserAccountProvider instance = new UserAccountProvider();
    }
    /**
     * Overwritten on every getUser call, so it only ever holds the result of the latest lookup and
     * is never read on its own.
     */
    private User user;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserAccountProvider() {
    }

    public static UserAccountProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 获取用户信息
     * @return user
     */
    @Nullable
    public User getUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62cbae57da89bacf19d349d670272fec", 4611686018427387904L)) {
            return (User) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62cbae57da89bacf19d349d670272fec");
        }
        // The account is fetched on every call while a token exists, so it always matches the
        // current session. With no token the result is null.
        if (isLoggedIn()) {
            user = EPassportSdkManager.getAccount();
        } else {
            user = null;
        }
        return user;
    }

    /**
     * 是否已登录
     * @return true 已登录
     */
    public boolean isLoggedIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c9c199a9f71c6d72a8d1c001a081afc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c9c199a9f71c6d72a8d1c001a081afc");
        }
        // TextUtils.isEmpty is true for both null and "", so a missing or empty token counts as
        // logged out.
        return !TextUtils.isEmpty(EPassportSdkManager.getToken());
    }

    /**
     * 获取用户id
     * @return id
     */
    @Override
    public long getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "707515aa08afcb0fb5bc8b4a902cf69a", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "707515aa08afcb0fb5bc8b4a902cf69a");
        }
        User user = getUser();
        // A logged-out session yields 0, so callers cannot tell "no user" apart from an account
        // whose id really is 0.
        return user != null ? user.getBizAcctId() : 0;
    }

    /**
     * 获取用户名称
     * @return 用户名
     */
    public String getLoginName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb6566b4c0539abf0be347d543392c9b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb6566b4c0539abf0be347d543392c9b");
        }
        User user = getUser();
        // With no user this returns "" rather than null, so callers can use the result without a
        // null check.
        return user != null ? user.getLogin() : "";
    }

    /**
     * 获取当前用户token
     * @return token
     */
    @Override
    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbb91a07171bfabe1e69f90a334ad308", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbb91a07171bfabe1e69f90a334ad308");
        }
        // Read fresh on every call and never cached.
        return EPassportSdkManager.getToken();
    }
}
