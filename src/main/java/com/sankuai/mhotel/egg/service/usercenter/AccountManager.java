/*
 * Keeps the signed-in user as one shared instance. It loads the account lazily from the EPassport
 * SDK once a token exists and caches it. Login state rests only on whether the SDK token is
 * non-empty. setUser and logout replace the cached user, then tell registered listeners true or
 * false.
 */
package com.sankuai.mhotel.egg.service.usercenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.User;
import com.sankuai.model.AccountProvider;
import com.sankuai.mhotel.egg.service.usercenter.observer.UserChangeNotifier;

/**
 * 提供用户登录状态
 */

public class AccountManager extends UserChangeNotifier implements AccountProvider {

    private User user;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static AccountManager instance = new AccountManager();
    }

    @Nullable
    public User getUser() {
        // The account is fetched only while a token exists; once cached, it is returned even if
        // the token later becomes empty, until logout clears it.
        if (user == null && isLoggedIn()) {
            user = EPassportSdkManager.getAccount();
        }
        return user;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(EPassportSdkManager.getToken());
    }

    public void setUser(User user) {
        this.user = user;
        notifyChanged(true);
    }

    public void logout(){
        this.user = null;
        notifyChanged(false);
    }

    @Override
    public long getUserId() {
        User user = getUser();
        if (user != null){
            return user.getBizAcctId();
        }
        // With no user, the id is 0.
        return 0;
    }

    public String getLoginName() {
        User user = getUser();
        if (user != null){
            return user.getLogin();
        }
        // With no user, the login name is an empty string.
        return "";
    }

    @Override
    public String getToken() {
        return EPassportSdkManager.getToken();
    }

}
