/*
 * Keeps the current account in memory and reports login and logout to listeners through the
 * inherited notifier. Login state and the token are read straight from the passport SDK, and the
 * account is fetched from it lazily, so getUserId and getLoginName work even if setUser was never
 * called.
 */
package com.sankuai.mhotel.egg.service.usercenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.User;
import com.sankuai.model.AccountProvider;
import com.sankuai.mhotel.egg.service.usercenter.observer.ChangeNotifier;

/*
 * 负责保管{@link User}模型并提供便捷方法
 * <p/>
 * 以及提供监听功能, 对用户登入登出的监听
 */
public class UserCenter2 extends ChangeNotifier implements AccountProvider{

    public static class Holder {
        public static UserCenter2 instance = new UserCenter2();
    }
    /**
     * The nested Holder class is initialized on its first access here, so the single instance is
     * created on demand by the JVM's class-initialization rules.
     */
    public static UserCenter2 getInstance() {
        return UserCenter2.Holder.instance;
    }

    private User user;

    private UserCenter2() {
        super();
    }

    @Nullable
    public User getUser() {
        // Fetches only when nothing is cached and the SDK token is non-empty; a cached account is
        // returned unchanged until setUser or logout replaces it.
        if (user == null  && isLoggedIn()) {
            user = EPassportSdkManager.getAccount();
        }
        return user;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(EPassportSdkManager.getToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public void setUser(User account) {

        user = account;
        notifyListeners(true);
    }

    public void logout() {
        user = null;
        notifyListeners(false);
    }

    @Override
    public long getUserId() {
        User user = getUser();
        if (user != null) {
            return user.getBizAcctId();
        }
        return 0;
    }

    public String getLoginName() {
        User user = getUser();
        if (user != null) {
            return user.getLogin();
        }
        return "";
    }


    /***适配AccountProvider接口***/
    @Override
    public String getToken() {
        return EPassportSdkManager.getToken();
    }

}
