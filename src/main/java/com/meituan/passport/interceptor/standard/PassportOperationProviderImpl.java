/*
 * Implements the passport operation provider by delegating to UserCenter and LoginManager. logout
 * wraps the caller's reason, URL, type and extras into a LogoutInfo and logs out without a check.
 * popLoginTipsDialog shows login tips on the current foreground activity from the main thread.
 * getToken2 returns the token stored in UserCenter.
 */
package com.meituan.passport.interceptor.standard;

import android.app.Activity;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.LoginManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.meituan.passport.utils.ActivityTracker;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;

public class PassportOperationProviderImpl implements IPassportOperationProvider {

    @Override
    public void logout(String reason, String url, int type, HashMap<String, String> extraInfo) {
        LogoutInfo info = buildLogoutInfo(reason, url, type, extraInfo);
        // The logout uses the application context from ContextHolder, so it needs no activity.
        UserCenter.getInstance(ContextHolder.getContext()).logoutWithoutCheck(info, null);
    }

    private LogoutInfo buildLogoutInfo(String reason, String url, int type, HashMap<String, String> extraInfo) {
        // Copying into a new map keeps the caller's extraInfo unchanged; a null extraInfo yields a
        // map holding only the marker.
        HashMap<String, String> map = new HashMap<>();
        if (extraInfo != null) {
            map.putAll(extraInfo);
        }
        // Put after putAll, so this marker overrides any "is_mtcp_logout" value the caller passed.
        map.put("is_mtcp_logout", "1");
        LogoutInfo logoutInfo = new LogoutInfo(reason, new LogoutInfo.NativeUrlData(url, type), map);
        return logoutInfo;
    }

    @Override
    public void popLoginTipsDialog(String title, String msg, int code, HashMap<String, String> extraInfo) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Without a live activity there is nothing to show tips on, so the call only logs and
        // returns.
        if (activity == null || activity.isFinishing()) {
            LogUtils2.log("popLoginTipsDialog", "activity is null or activity isFinishing = " + activity, "");
            return;
        }
        String tag = null;
        // On the login screen a 401 code is dropped; any other code still goes on to show tips.
        if (activity instanceof LoginActivity) {
            /*LoginActivity 上不处理 401*/
            if (code == 401) {
                return;
            }
        } else {
            LogUtils2.log("popLoginTipsDialog", "activity.getClass().getName = " + activity.getClass().getName(), "");
        }
        UserCenter uc = UserCenter.getInstance(activity);
        // The username is passed as tag only when logged in; otherwise tag stays null.
        if (uc.isLogin()) {
            tag = uc.getUser().username;
        }
        final String finalTag = tag;
        // The tips are shown from the main thread; activity, code and finalTag are captured as
        // effectively final values for the Runnable.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().popLoginTips(activity, code, "", finalTag, "", null, 1);
            }
        });
    }

    @Override
    public String getToken2() {
        return UserCenter.getInstance(ContextHolder.getContext()).getToken();
    }
}
