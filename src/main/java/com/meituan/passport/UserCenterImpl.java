/*
 * Bridges passport intents and H5 results into the shared UserCenter and keeps the cached login
 * token fresh. getInstance lazily creates the singleton and fills the static application context
 * and UserCenter, which every other method reads. init caches the current user and, on a
 * background thread, checks whether the stored token is at least 30 days old; if so refreshToken
 * fetches a fingerprint on a worker thread, then enqueues the refresh call from the main looper. A
 * response carrying a token goes through updateToken, which rewrites the cached user, saves it,
 * updates recommended-user records, publishes an update event and refreshes cookies; a response
 * without one stores the SSO session instead. Separate entry points handle logout reporting, H5
 * login results and account cancellation.
 */
package com.meituan.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.Gson;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.LogoutMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.RefreshTokenMonitor;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.H5CancelAccountResult;
import com.meituan.passport.pojo.H5Result;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.CommonRequestParams;
import com.meituan.passport.service.ServiceInitializer;
import com.meituan.passport.sso.SsoStorage;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * access the three Managers: RecommendUserManager, AccountApiFactory AND UserCenter
 * */
public final class UserCenterImpl {

    /**
     * Created lazily under the class lock in getInstance; the two static fields below are shared
     * by every method and filled by initDependencies.
     */
    private static UserCenterImpl instance = null;
    private static Context appContext;
    private static UserCenter userCenter;
    private AccountApi accountApi;
    /**
     * Volatile because it is written on the calling thread in init and onKnbLoginSuccess but read
     * again from posted runnables, network callbacks and the recommend-user worker thread.
     */
    private volatile User user;
    //used to make sure the user information is synced with client every month.
    private boolean userInfoSyncNeeded;
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserCenterImpl() {
        userInfoSyncNeeded = false;
    }

    /**
     * Runs initDependencies on every call, not only on first creation, so a context or UserCenter
     * that was still null on an earlier call is filled in later.
     */
    public synchronized static UserCenterImpl getInstance() {
        if (instance == null) {
            instance = new UserCenterImpl();
        }
        initDependencies();
        return instance;
    }

    /**
     * The context must be resolved first because UserCenter.getInstance is built from it.
     */
    private static void initDependencies() {
        if (appContext == null) {
            appContext = ContextHolder.getContext();
        }
        if (userCenter == null) {
            userCenter = UserCenter.getInstance(appContext);
        }
    }

    public void handleLogout(Intent intent) {
        // A missing extra defaults to 20000, so an intent without a type is reported through
        // reportLogout as a failed logout; only 30000 skips reporting and the server-side logout
        // report.
        int type = intent.getIntExtra("extra_type", 20000);
        if (type != 30000) {
            String token = intent.getStringExtra("extra_token");
            LogoutInfo logoutInfo = intent.getParcelableExtra("extra_logout_info");
            reportLogout(type, logoutInfo);

            LogUtils2.log("UserCenterImpl.doLogout", "needs reporting", logoutInfo != null ? logoutInfo.toString() : "null");
            LoginUtils.reportUserLogoutInfo(token, type, logoutInfo);
        }

        // Listeners waiting on the "logout" result are notified only from the main process, so a
        // logout seen by another process does not fire them twice.
        if (ProcessUtils.isMainProcess(appContext)) {
            trackUserId();
            ActivityResultHelper.notifyResult("logout", null);
        }
    }

    public void init() {
        // Monitor and service setup run on the Jarvis executor so init returns without waiting for
        // them.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MonitorReporter.init(appContext);
                ServiceInitializer.getInstance().init(appContext);
            }
        });
        user = userCenter.getUser();
        // With no logged-in user there is no token to refresh, so the 30-day check is skipped.
        if (user == null) {
            LogUtils2.log("UserCenterImpl.userInit", "user init: user is null", "return");
            return;
        }
        Jarvis.newThread("checkRefreshToken", new Runnable() {
            @Override
            public void run() {
                checkTokenUpdateTime();
            }
        }).start();
    }

    private void checkTokenUpdateTime() {
        // 2592000000 ms is 30 × 24 × 3600 × 1000, i.e. 30 days; if the stored update time is 0,
        // the difference is the whole current epoch time, so a refresh is always triggered.
        if ((System.currentTimeMillis() - SsoStorage.getTokenUpdateTime(appContext)) >= 2592000000L) {
            LogUtils2.log("UserCenterImpl.userInit", "token hasn't been updated for more than 30 days", "needs updating");
            LoginMonitor.getInstance().reportRefreshStatus(appContext, 1);
            // Posted to the main looper, so refreshToken itself starts on the main thread even
            // though this check runs on its own thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshToken();
                }
            });
        } else {
            LoginMonitor.getInstance().reportRefreshStatus(appContext, 2);
            LogUtils2.log("UserCenterImpl.userInit", "token's updated for less than 30 days", "needs no updating");
        }
    }

    public void onKnbLoginSuccess(Intent intent) {
        String userMessage = StorageUtil.getSharedValue(appContext, "Channel.Account.SetUserInfo");
        // Masked because the stored JSON holds the user's token.
        LogUtils2.log("UserCenterImpl.doKNBLoginSuccess", "the user information is: ", maskSecret(userMessage));
        if (!TextUtils.isEmpty(userMessage)) {
            try {
                // Replaces the cached user even when parsing fails, in which case the field
                // becomes null.
                user = new Gson().fromJson(userMessage, User.class);
            } catch (Exception e) {
                user = null;
            }
            if (user != null) {
                LogUtils2.log("UserCenterImpl.doKNBLoginSuccess", "the user is: ", String.valueOf(user.id));
                //To determine whether the user has logged in successfully
                H5Result h5Result = null;
                try {
                    Gson gson = new Gson();
                    // Any failure here, such as missing extras or a missing "data" entry, is
                    // swallowed and leaves h5Result null, which falls to the not-logged-in branch
                    // and only updates user info.
                    h5Result = gson.fromJson(intent.getExtras().get("data").toString(), H5Result.class);
                } catch (Exception e) {
                }
                // A result marked as logged in still counts as an info update when its sceneType
                // is "shortenedProcess".
                if (h5Result != null && h5Result.isLogin && !TextUtils.equals(h5Result.sceneType, "shortenedProcess")) {
                    LogUtils2.log("UserCenterImpl.doKNBLoginSuccess", "is login", "h5Result =" + h5Result.toString());

                    // The channel picks the third loginSuccess argument: "unlock" gives 1100,
                    // "faceLogin" gives 800 and any other value, including null, gives -999.
                    if (TextUtils.equals("unlock", h5Result.setUserInfoChannel)) {
                        userCenter.loginSuccess(user, 200, 1100);
                    } else if (TextUtils.equals("faceLogin", h5Result.setUserInfoChannel)) {
                        userCenter.loginSuccess(user, 200, 800);
                    } else {
                        userCenter.loginSuccess(user, 200, -999);
                    }
                } else {
                    LogUtils2.log("UserCenterImpl.doKNBLoginSuccess", "is not login", "");
                    userCenter.updateUserInfo(user);

                }
            } else {
                LogUtils2.log("UserCenterImpl.doKNBLoginSuccess", "the user is: ", null);
            }

        }
    }

    public void onCancelAccount(Intent intent) {
        H5CancelAccountResult h5CancelAccountResult = null;
        try {
            Gson gson = new Gson();
            // Parse errors are swallowed the same way as in onKnbLoginSuccess, so a bad payload
            // only produces the failure log below.
            h5CancelAccountResult = gson.fromJson(intent.getExtras().get("data").toString(), H5CancelAccountResult.class);
        } catch (Exception e) {
        }
        if (h5CancelAccountResult != null) {
            LogUtils2.log("UserCenterImpl.doCancelUser", "h5CancelAccountResult.userId=" + h5CancelAccountResult.userId, "");
            RecommendUserManager.getInstance().deleteRecommendUser(h5CancelAccountResult.userId);
        } else {
            LogUtils2.log("UserCenterImpl.doCancelUser failed", "", "");
        }
    }

    /**
     * 每月 请求一次 刷新token
     */
    private void refreshToken() {
        // The API is created once and reused; if creation or plugin setup throws, the method
        // returns before any request and leaves accountApi null so the next call tries again.
        if (accountApi == null) {
            try {
                accountApi = AccountApiFactory.getInstance().create();
            } catch (Exception e) {
                return;
            }
        }
        try {
            PluginManager.getInstance().ensureInitialized();
        } catch (Exception e) {
            return;
        }
        LogUtils2.log("UserCenterImpl.refreshToken", "", "");
        // Built on the calling thread, but build() is only invoked later on the main thread when
        // the call is created.
        final CommonRequestParams params = new CommonRequestParams();

        Jarvis.newThread("thread-refreshToken", new Runnable() {
            @Override
            public void run() {
                LogUtils2.log("UserCenterImpl.refreshToken", "Jarvis.newThread created ", null);
                final String fingerPrint = ApiServiceProvider.getFingerprint();

                // An empty fingerprint aborts the refresh without reporting a status, so the token
                // stays as it was until the next init.
                if (TextUtils.isEmpty(fingerPrint)) {
                    LogUtils2.log("UserCenterImpl.refreshToken", "fingerPrint is null", null);
                    return;
                }
                // The call is created and enqueued back on the main thread, reading the user field
                // as it is at that moment.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String currentLoginAuthTicket = user.loginAuthTicket;
                        final String isSystem;
                        // Example: a user with token "t" and no ticket sends isSystem "1" and
                        // turns on the profile sync; a user with a ticket sends "0".
                        if (TextUtils.isEmpty(currentLoginAuthTicket)) {
                            userInfoSyncNeeded = true;
                            isSystem = "1";
                        } else {
                            isSystem = "0";
                        }
                        Call<Result> call = accountApi.refeshToken(params.build(), user.token, fingerPrint, currentLoginAuthTicket, isSystem);
                        LogUtils2.log("UserCenterImpl.refreshToken", "current token is : " + maskSecret(user.token), "current loginAuthTicket is : " + maskSecret(user.loginAuthTicket));
                        call.enqueue(new Callback<Result>() {

                            @Override
                            public void onResponse(Call<Result> call, Response<Result> response) {
                                LogUtils2.log("UserCenterImpl.refreshToken", "refreshToken succeed", null);
                                // A non-2xx response or empty body returns without reporting any
                                // refresh status.
                                boolean resultSuccess = response != null && response.isSuccessful() && response.body() != null;
                                if (!resultSuccess) {
                                    return;
                                }
                                Result result = (Result) response.body();
                                String token = result.getToken();
                                // Only a non-empty token counts as success; an empty one stores
                                // the existing session and is reported as a failure.
                                if (!TextUtils.isEmpty(token)) {
                                    LoginMonitor.getInstance().reportRefreshStatus(appContext, 3);
                                    updateToken(result);
                                    RefreshTokenMonitor.reportSuccess();
                                } else {
                                    persistSsoSession();
                                    //used for monitoring the logic of calling refresh API
                                    LoginMonitor.getInstance().reportRefreshStatus(appContext, 4);
                                    RefreshTokenMonitor.reportFailure(null);
                                }

                            }

                            @Override
                            public void onFailure(Call<Result> call, Throwable throwable) {
                                LoginMonitor.getInstance().reportRefreshStatus(appContext, 4);
                                // The cause of the throwable, not the throwable itself, is logged
                                // and reported, so a throwable without a cause is reported as
                                // null.
                                Throwable cause = throwable != null ? throwable.getCause() : null;
                                LogUtils2.log("UserCenterImpl.refreshToken", "refreshToken failed, exception message = ", cause != null ? cause.getMessage() : "throwable is null");
                                RefreshTokenMonitor.reportFailure(cause);
                            }
                        });

                    }
                });

            }
        }).start();
    }


    /**
     * 更新token
     */
    private void updateToken(Result result) {
        // Mutates the cached User object in place, so the saved user, the published event and the
        // recommend-user thread all see the same instance.
        if (user == null) {
            LogUtils2.log("UserCenterImpl.updateToken", "user is null", "return");
            return;
        }
        user.token = result.getToken();
        user.loginAuthTicket = result.getLoginAuthTicket();

        // Profile fields are copied only when the sync flag is on and the response carries a phone
        // number; the boolean isSystemUsername is stored as 1 or 0.
        if (userInfoSyncNeeded && !TextUtils.isEmpty(result.phoneNum)) {

            if (!TextUtils.equals(user.mobile, result.phoneNum)) {
                user.mobile = result.phoneNum;
            }
            if (!TextUtils.equals(user.username, result.userName)) {
                user.username = result.userName;
            }
            if (!TextUtils.equals(user.avatarurl, result.avatarUrl)) {
                user.avatarurl = result.avatarUrl;
            }
            user.isSystemUsername = result.isSystemUsername ? 1 : 0;
        }
        LogUtils2.log("UserCenterImpl.updateToken", "token updates successfully, the new token is : ", maskSecret(result.getToken()));
        LogUtils2.log("UserCenterImpl.updateToken", "token updates successfully, UserCenter token is : ", UserCenter.getInstance(appContext).getUser() != null ? maskSecret(UserCenter.getInstance(appContext).getUser().token) : "");
        SsoStorage.saveUser(appContext, user);
        // Recommended-user bookkeeping runs on its own thread: a synced user is added with 1200,
        // otherwise the existing entry is updated.
        Jarvis.newThread("thread-refreshLoginAuthTicket", new Runnable() {
            public void run() {
                if (userInfoSyncNeeded) {
                    RecommendUserManager.getInstance().addRecommendUser(user, 1200);
                } else {
                    RecommendUserManager.getInstance().updateRecommendUser(user);
                }
            }
        }).start();
        // Subscribers get an update event after the user has been saved, followed by a cookie
        // refresh.
        UserCenter.LoginEvent event = new UserCenter.LoginEvent(UserCenter.LoginEventType.update, user);
        userCenter.eventPublishSubject.onNext(event);
        userCenter.updateCookies();
    }


    private void persistSsoSession() {
        // Stores the session only when no token update time is recorded and no session exists yet,
        // so repeated empty-token responses do not overwrite it.
        if (SsoStorage.getTokenUpdateTime(appContext) == 0L && !SsoStorage.isSessionStored(appContext)) {
            SsoStorage.saveSession(appContext, user.token, user.id);
        }
    }

    private void trackUserId() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userCenter.getUserId()));
    }

    private void reportLogout(int type, LogoutInfo logoutInfo) {
        // 10000 reports a successful logout and 20000 a failed one with the logout info attached;
        // any other type reports nothing.
        if (type == 10000) {
            LogoutMonitor.reportSuccess();
        } else if (type == 20000) {
            AnalyticsHelper.trackEvent(UserCenterImpl.this, "b_ishbbb3n", "c_4zobz6dy");
            //skyeye log
            Map<String, Object> extras = new HashMap<>();
            extras.put("type", 20000);
            extras.put("extra_logout_info", logoutInfo != null ? logoutInfo.toString() : "logoutInfo is null");
            LogoutMonitor.reportFailure(extras);
        }
    }

    // keeps credentials out of the logs
    private static String maskSecret(String value) {
        // Null or empty input is returned as is so logs still show that it was absent; anything
        // else becomes six asterisks, hiding its length too, e.g. "abc123" logs as "******".
        return TextUtils.isEmpty(value) ? value : "******";
    }
}
