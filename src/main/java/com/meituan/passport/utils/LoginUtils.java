/*
 * Collects static helpers for the passport login flow. login hands a user to UserCenter, refreshes
 * OuterStateManager and can finish the login activity with a result and a broadcast. The two
 * report methods build a ResetTokenRequest and pass it to postReport, which sends it on a new
 * Jarvis thread and relays the reply to an ICallbackBase. showLoginErrorDialog shows an
 * exception's message in a ConfirmDialog on the main thread. setErrorInfo and getErrorInfo share
 * one static map. Most methods first ask PatchProxy whether a redirect exists for them; if so they
 * dispatch there and skip their own body.
 */
package com.meituan.passport.utils;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.DebugConfig;
import com.meituan.passport.ExchangeableUserManager;
import com.meituan.passport.LoginBroadcastHelper;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.clickaction.ParamWrapper;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.exception.skyeyemonitor.module.ExchangeMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.outer.OuterStateManager;
import com.meituan.passport.pojo.ExchangeableUser;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.ResetTokenData;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ResetTokenRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginUtils {

    /**
     * Read into a local at the start of each patched method and handed to PatchProxy, which
     * decides from it whether the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last error stored by setErrorInfo. Each call replaces the whole map, and it stays null until
     * the first call, so readers through getErrorInfo must handle null.
     */
    private static Map<String, Object> errorInfo;

    /**
     * Entry point after a successful authentication. When user or activity is null, or the
     * activity is already finishing, nothing changes and only a debug build prints a line, so a
     * login screen that is going away is not touched. Otherwise the recommend-login monitor is
     * credited, but only when that mode is enabled, before handleLoginSuccess runs.
     */
    public static void login(User user, FragmentActivity activity, int oauthType, int createTimes, boolean isNeedFinishLoginActivity) {
        Object[] objArr = {user, activity, Integer.valueOf(oauthType), Integer.valueOf(createTimes), Byte.valueOf(isNeedFinishLoginActivity ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, the call goes there with the boxed arguments and the
        // rest is skipped; the boolean travels as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "987d4336835d9042050fbd01382e299e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "987d4336835d9042050fbd01382e299e");
        } else if (user != null && activity != null && !activity.isFinishing()) {
            if (RecommendHelper.getInstance().isRecommendLoginEnabled()) {
                RecommendLoginMonitor.reportLoginSuccess();
            }
            handleLoginSuccess(user, activity, oauthType, createTimes, isNeedFinishLoginActivity);
            // Only whether loginAuthTicket is present is logged, masked as ***, never its value;
            // createTimes appears in the log under the label createUserApiType.
            PassportLogger.log("LoginUtils.login", "userid = " + user.id + ",loginAuthTicket = " + (user.loginAuthTicket != null ? "***" : "null"), "createUserApiType = " + createTimes);
        } else if (DebugConfig.isDebug()) {
            System.out.println("LoginActivity-->LoginUtils:login:user is null or activity is null");
        }
    }

    /**
     * Steps run in a fixed order: UserCenter is told of the login first, then the outer state is
     * refreshed, and the activity is finished last, only when the caller asks for it.
     */
    private static void handleLoginSuccess(User user, FragmentActivity activity, int oauthType, int createTimes, boolean isNeedFinishLoginActivity) {
        Object[] objArr = {user, activity, Integer.valueOf(oauthType), Integer.valueOf(createTimes), Byte.valueOf(isNeedFinishLoginActivity ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba8e7b08a761a46bf5a92ea9bbb30788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba8e7b08a761a46bf5a92ea9bbb30788");
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        // login already rejects a null user, so this guard matters only if another caller is
        // added.
        if (user != null) {
            userCenter.loginSuccess(user, oauthType, createTimes);
        }
        OuterStateManager.getInstance().updateOuterState();
        if (isNeedFinishLoginActivity) {
            finishLoginActivity(activity);
        }
    }

    /**
     * Skips an activity that is null or already finishing, so a second call after finish sends no
     * second broadcast.
     */
    public static void finishLoginActivity(FragmentActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bbfc5d354177a77a7f89711ab363367e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bbfc5d354177a77a7f89711ab363367e");
        } else if (activity != null && !activity.isFinishing()) {
            // -1 is Activity.RESULT_OK; it is set before finish so the caller that started this
            // activity receives it, then the login-finish broadcast goes out scoped to this app's
            // own package name.
            activity.setResult(-1);
            LoginBroadcastHelper.sendLoginFinishBroadcast(activity, activity.getPackageName());
            activity.finish();
            PassportLogger.log("LoginUtils.finish", "login activity has finished ", "");
        }
    }

    /**
     * Builds a fresh map with keys code, message and type instead of changing the old one, so a
     * map already returned by getErrorInfo keeps its earlier values. Example: setErrorInfo(400, m,
     * t) yields {code=400, message=m, type=t}, with code boxed as an Integer.
     */
    public static void setErrorInfo(int code, String message, String type) {
        Object[] objArr = {Integer.valueOf(code), message, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "45045de149f3fd10d7c8352a9b44fc78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "45045de149f3fd10d7c8352a9b44fc78");
            return;
        }
        errorInfo = new HashMap<>();
        errorInfo.put("code", Integer.valueOf(code));
        errorInfo.put("message", message);
        errorInfo.put("type", type);
    }

    /**
     * Returns the shared map itself, not a copy, or null if setErrorInfo has never run.
     */
    public static Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    /**
     * Sends a logout report without waiting for it. The request carries the token, the local OneId
     * as unionId, the logout type and the JSON text from buildLogoutInfoJson. A null logoutInfo
     * still sends a report, with only the tracker and process fields in the JSON. The method
     * returns at once; outcomes arrive on the callback below.
     */
    public static void reportUserLogoutInfo(String token, int logoutType, @Nullable LogoutInfo logoutInfo) {
        String unionID;
        Object[] objArr = {token, Integer.valueOf(logoutType), logoutInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f5847d063bd629c3dfe6f75499d7854e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f5847d063bd629c3dfe6f75499d7854e");
            return;
        }
        ResetTokenRequest resetTokenRequest = new ResetTokenRequest();
        resetTokenRequest.token = ParamWrapper.wrap(token);
        // Any exception while reading the local OneId falls back to an empty unionId so the report
        // is still sent.
        try {
            unionID = OneIdHandler.getInstance(ContextSingleton.getInstance()).getLocalOneId();
        } catch (Exception e) {
            unionID = "";
        }
        resetTokenRequest.unionId = ParamWrapper.wrap(unionID);
        resetTokenRequest.logoutType = ParamWrapper.wrap(Integer.valueOf(logoutType));
        resetTokenRequest.extraInfo = ParamWrapper.wrap(buildLogoutInfoJson(logoutInfo));
        // On success the MethodTracker is reset with null; on failure only a log line is written
        // and the tracker is left as it was.
        postReport(resetTokenRequest, new ICallbackBase<ResetTokenData>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ResetTokenData result) {
                Object[] objArr = {result};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c1b3273ede5f0c5f24e9a09d9d4cae5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c1b3273ede5f0c5f24e9a09d9d4cae5");
                    return;
                }
                PassportLogger.log("ReportLogInfoUtils.reportUserLogoutInfo.onSuccess", "", "");
                MethodTracker.getInstance().reset(null);
            }

            @Override
            public void onFailed(Throwable exception) {
                Object[] objArr = {exception};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf75cf4c5899bf152cfb657b38e5999f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf75cf4c5899bf152cfb657b38e5999f");
                    return;
                }
                PassportLogger.log("ReportLogInfoUtils.reportUserLogoutInfo.onFailed", "exception is: ", exception != null ? exception.getMessage() : "");
            }
        });
    }

    /**
     * Records a switch from oldUser to newUser. A non-null newUser is always saved with
     * ExchangeableUserManager. A server report follows only when oldUser has a non-empty token
     * that differs from newUser's. Example: tokens A then A saves the user and posts nothing,
     * while A then B posts a request naming A as token and oldToken and B as newToken. A null
     * newUser does nothing.
     */
    public static void reportExChangeableUserLogin(final User oldUser, final User newUser) {
        Object[] objArr = {oldUser, newUser};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3831cf65255fa33d08ba7b15d3cefab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3831cf65255fa33d08ba7b15d3cefab8");
        } else if (newUser != null) {
            ExchangeableUserManager uc = ExchangeableUserManager.getInstance();
            uc.saveUser(newUser);
            if (oldUser != null && !TextUtils.isEmpty(oldUser.token)) {
                if (!TextUtils.equals(oldUser.token, newUser.token)) {
                    ResetTokenRequest resetTokenRequest = new ResetTokenRequest();
                    resetTokenRequest.token = ParamWrapper.wrap(oldUser.token);
                    resetTokenRequest.oldToken = ParamWrapper.wrap(oldUser.token);
                    resetTokenRequest.newToken = ParamWrapper.wrap(newUser.token);
                    String unionid = "";
                    // A failure reading the OneId leaves unionid as the empty string set above.
                    try {
                        unionid = OneIdHandler.getInstance(ContextSingleton.getInstance()).getLocalOneId();
                    } catch (Exception e) {
                    }
                    resetTokenRequest.unionId = ParamWrapper.wrap(unionid);
                    // Unlike reportUserLogoutInfo, the logout type here is the fixed code 15000
                    // and no extraInfo JSON is attached.
                    resetTokenRequest.logoutType = ParamWrapper.wrap(Integer.valueOf(15000));
                    postReport(resetTokenRequest, new ICallbackBase<ResetTokenData>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(ResetTokenData result) {
                            Object[] objArr = {result};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "078347ece0245f1a883a3278e94a5de6", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "078347ece0245f1a883a3278e94a5de6");
                                return;
                            }
                            PassportLogger.log("ReportLogInfoUtils.reportExChangeableUserLogin.onSuccess", "", "");
                            // The old account's phone, id, name and avatar come from the captured
                            // oldUser, not from the server reply; only the ticket comes from the
                            // reply.
                            ExchangeableUser exchangeableUser = new ExchangeableUser();
                            exchangeableUser.phoneNum = oldUser.mobile;
                            exchangeableUser.userId = oldUser.id;
                            exchangeableUser.userName = oldUser.username;
                            exchangeableUser.avatarUrl = oldUser.avatarurl;
                            // Nothing is saved or reported unless the reply has a data object.
                            // When it does, the user is saved even with an empty ticket, and that
                            // case is reported to ExchangeMonitor as an ApiException with code
                            // -10000 rather than as a success.
                            if (result != null && result.data != null) {
                                exchangeableUser.ticket = result.data.ticket;
                                ExchangeableUserManager.getInstance().saveExchangeableUser(exchangeableUser);
                                if (TextUtils.isEmpty(exchangeableUser.ticket)) {
                                    ExchangeMonitor.reportError(new ApiException("\u6362\u767b\u6570\u636e\u4e0a\u62a5\u6210\u529f\u4f46\u65e0ticket", -10000, ""));
                                } else {
                                    ExchangeMonitor.reportSuccess();
                                }
                            }
                        }

                        @Override
                        public void onFailed(Throwable exception) {
                            ApiException apiException;
                            Object[] objArr = {exception};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30fac9db25e6bfc6164e2f674e1477f6", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30fac9db25e6bfc6164e2f674e1477f6");
                                return;
                            }
                            // Only an ApiException wrapped as the cause is passed on. Any other
                            // failure, or a null exception, reports null to ExchangeMonitor, while
                            // the log falls back to the outer exception's message.
                            if (exception == null || !(exception.getCause() instanceof ApiException)) {
                                apiException = null;
                            } else {
                                apiException = (ApiException) exception.getCause();
                            }
                            PassportLogger.log("ReportLogInfoUtils.reportExChangeableUserLogin.onFailed", "exception is: ", apiException != null ? apiException.getMessage() : exception != null ? exception.getMessage() : "");
                            ExchangeMonitor.reportError(apiException);
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts a new thread named thread-reportUserLogoutInfo and returns before any network work
     * begins. The thread only builds and enqueues the call; the reply comes back through the
     * retrofit Callback, which forwards to callback.
     */
    private static void postReport(final ResetTokenRequest resetTokenRequest, final ICallbackBase<ResetTokenData> callback) {
        Object[] objArr = {resetTokenRequest, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b6f345338250c04803d834e5bbbc543", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b6f345338250c04803d834e5bbbc543");
        } else {
            Jarvis.newThread("thread-reportUserLogoutInfo", new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b181f05efd7c8235a0a839177f0e276", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b181f05efd7c8235a0a839177f0e276");
                        return;
                    }
                    // With no token from ApiServiceProvider nothing is sent and neither callback
                    // method runs, so the caller gets no reply at all.
                    String token = ApiServiceProvider.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        String appSecret = ApiServiceProvider.getAppSecret();
                        // The request's fields are flattened with toMap and sent together with the
                        // token and the app secret.
                        Call<ResetTokenData> call = ApiServiceProvider.getApiService().reportLogoutInfo(token, appSecret, resetTokenRequest.toMap());
                        PassportLogger.log("ReportLogInfoUtils.requestResetToken", "start to report", "");
                        // Both paths forward to the ICallbackBase given to postReport and check it
                        // for null first, so a report sent without a listener cannot throw here.
                        call.enqueue(new Callback<ResetTokenData>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResponse(Call<ResetTokenData> call, Response<ResetTokenData> response) {
                                Object[] objArr = {call, response};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e596e7e38d927cba0ea228a1e8b73fd1", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e596e7e38d927cba0ea228a1e8b73fd1");
                                    return;
                                }
                                // Unsuccessful responses are dropped without notifying the callback.
                                if (response != null && response.body() != null && response.isSuccessful()) {
                                    ResetTokenData resetTokenData = response.body();
                                    if (callback != null) {
                                        callback.onSuccess(resetTokenData);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResetTokenData> call, Throwable exception) {
                                Object[] objArr = {call, exception};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15f69d93c098c1a9aa39bfda99dbe70a", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15f69d93c098c1a9aa39bfda99dbe70a");
                                    return;
                                }
                                // Transport failures are logged and then passed on unchanged to
                                // the callback.
                                Utils.logException(getClass(), exception);
                                ICallbackBase iCallbackBase = callback;
                                if (iCallbackBase != null) {
                                    iCallbackBase.onFailed(exception);
                                }
                            }
                        });
                        // Written right after enqueue, so it may appear before or after the reply
                        // is handled.
                        PassportLogger.log("ReportLogInfoUtils.reportUserLogoutInfo", "unionId is: ", "unionId: " + resetTokenRequest.unionId);
                    }
                }
            }).start();
        }
    }

    /**
     * methodDetail from MethodTracker and isMainProcess are always included; componentName,
     * logoutScenes and extraInfo are added only for a non-null info. Any Throwable while building
     * is caught and leaves str null, so null is returned instead of the error reaching
     * reportUserLogoutInfo.
     */
    private static String buildLogoutInfoJson(@Nullable LogoutInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d62c777af01996df06eabb63f089c8fa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d62c777af01996df06eabb63f089c8fa");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("methodDetail", MethodTracker.getInstance().getMethodDetail());
            json.put("isMainProcess", ProcessUtils.isMainProcess(ContextSingleton.getInstance()));
            if (info != null) {
                json.put("componentName", info.getComponentName());
                json.put("logoutScenes", info.getLogoutScene());
                json.put("extraInfo", info.getLogoutExtraInfo());
            }
            str = json.toString();
        } catch (Throwable th) {
        }
        return str;
    }

    /**
     * Does nothing when activity or e is null. Otherwise it builds a ConfirmDialog showing e's
     * message, with a negative button that does nothing and a positive button labelled with the
     * other-login-methods string. Outside-cancel is enabled through the builder, and
     * setCancelable(false) is then applied to the built dialog.
     */
    public static void showLoginErrorDialog(final FragmentActivity activity, Exception e) {
        Object[] objArr = {activity, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a3a8caf81a7fb20b69a9963b6263c412", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a3a8caf81a7fb20b69a9963b6263c412");
            return;
        }
        if (activity != null && e != null) {
            String positiveText = Utils.getString(activity, R.string.passport_recommend_login_other_login_methods);
            final ConfirmDialog dialog = ConfirmDialog.ConfirmDialogBuilder.newBuilder().setLayout(R.layout.passport_recommend_center_dialog).setStyle(3).setMessage(e.getMessage()).setPositiveText(positiveText).setNegativeClickListener(NoOpClickListener.INSTANCE).setPositiveClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr = {v};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec5a0de959fd2223eb04703411cce609", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec5a0de959fd2223eb04703411cce609");
                        return;
                    }
                    // The positive button reports the click, sends the user to the normal login
                    // page, then records a metrics event under the same dialog label used by the
                    // show event below.
                    LoginMonitor.getInstance().reportOtherLoginClick(activity);
                    RecommendHelper.getInstance().jumpToNormalLogin(activity);
                    LoginMetricsReporter.reportRecommendDialogClick("没有手机号弹窗", "登录其他账号");
                }
            }).setOutsideCancelable(true).build();
            dialog.setCancelable(false);
            // The dialog is built on the calling thread but shown through Utils.runOnMainThread,
            // so this method may be called from any thread. The shown event is reported only after
            // show has been called.
            Utils.runOnMainThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbe3970fb6c48df7a1838bf84d2e0d2c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbe3970fb6c48df7a1838bf84d2e0d2c");
                        return;
                    }
                    dialog.show(activity.getSupportFragmentManager(), "loginOtherAccountDialog");
                    LoginMonitor.getInstance().reportDialogShown(activity);
                    LoginMetricsReporter.reportRecommendDialogShow("没有手机号弹窗");
                }
            });
        }
    }

    // Intentionally empty; serves as the dialog's negative button handler.
    public static final void handleViewClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only the PatchProxy check runs here; without a redirect a click has no effect.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ffa937d68011a84a41b540d84257b5c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ffa937d68011a84a41b540d84257b5c0");
        }
    }

    /**
     * True only for exactly 300, 400 or 500. For example 404 or 503 return false, so this is not a
     * check on ranges of codes.
     */
    public static boolean isErrorCode(int code) {
        return code == 300 || code == 400 || code == 500;
    }
}
