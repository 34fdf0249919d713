/*
 * Implements the login-related host APIs: login, logout, session checks and user-info queries.
 * Each public entry point wraps the incoming context in a fresh ApiContext and an ApiCallback,
 * then delegates to a worker method. Login subscribes a LoginSubscriber to the UserManager login
 * event stream before it may launch the login activity, so the outcome arrives later through that
 * subscriber; onActivityResult only reports a cancelled result. Session and user-info calls read
 * UserManager state directly and answer at once, either through the callback or by failing the
 * request. Every method first lets PatchProxy dispatch to a registered redirect, and if it does,
 * the method skips its own body.
 */
package com.meituan.msi.adapter.mtlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.MsiApiExtension;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.location.LocationManager;
import com.meituan.msi.location.TokenHolder;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.user.MTUserInfoImplResponse;
import com.meituan.msi.user.UserManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Keeps no per-request fields; login state is read from the UserManager singleton on every call.
 */
public class IMtLogin implements IMsiMtLogin, MsiApiExtension {
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiDefaultImpl
    @Override
    public void msiMtLogin(MtLoginParam param, IMsiContext context) {
        // When PatchProxy reports a redirect for this method, the call is handed over and the
        // normal body does not run; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, false, "564fb500cc597f532e5770fa4956287d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, false, "564fb500cc597f532e5770fa4956287d");
            return;
        }
        // 1. get ApiRequest;
        //2. invoke interface method
        ApiContext request = new ApiContext((ApiContext) context);
        ApiCallback callback = new ApiCallback(request);
        // The param argument is not used here; login reads its options again from the request body
        // through parseLoginParam.
        login(request, callback);
    }

    @MsiApiDefaultImpl
    @Override
    public void msiLogin(MtLoginParam param, IMsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, false, "11ce606ade7b5dae7a911aad3fefe748", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, false, "11ce606ade7b5dae7a911aad3fefe748");
            return;
        }
        // Same path as msiMtLogin: a copy of the context, a callback bound to that copy, then
        // login.
        ApiContext request = new ApiContext((ApiContext) context);
        ApiCallback callback = new ApiCallback(request);
        login(request, callback);
    }

    /**
     * Never returns null: a null body value, a missing body or a value of another type all yield a
     * default-constructed MtLoginParam.
     */
    @NonNull
    private MtLoginParam parseLoginParam(ApiContext request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "14d194437dbe20cae2886cd74444fe06", 4611686018427387904L)) {
            return (MtLoginParam) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "14d194437dbe20cae2886cd74444fe06");
        }
        try {
            // If the request data or body is absent, this throws and the catch below supplies the
            // default.
            Object value = request.getRequestData().bodyData().value;
            return value == null ? new MtLoginParam() : (MtLoginParam) value;
        } catch (Throwable e) {
            return new MtLoginParam();
        }
    }

    /**
     * Answers at once only when a session exists and no forced jump is asked for. Otherwise it
     * launches the login activity, and success later comes from LoginSubscriber on a login or
     * update event. Precondition failures (no activity, no package manager, no matching activity)
     * fail the request immediately.
     */
    public void login(ApiContext request, final ApiCallback2<MtLoginResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, false, "881b5926467c7d9a74a1540e3f947731", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, false, "881b5926467c7d9a74a1540e3f947731");
            return;
        }
        MtLoginParam param = parseLoginParam(request);
        Context context = MsiApp.getContext();
        UserManager userManager = UserManager.getInstance();
        userManager.recreateObserver();
        LoginSubscriber subscriber = new LoginSubscriber(context, request, callback);
        // The subscription is stored on the subscriber so it can cancel itself after the first
        // event. It is made before the activity starts, so events emitted while the login screen
        // is open reach it.
        subscriber.subscription = userManager.getLoginEvents().subscribe(subscriber);
        // The login UI is shown when logged out, or when forceJump is set even though a session
        // exists.
        if (!userManager.isLoggedIn() || param.forceJump) {
            Intent intent = new Intent();
            intent.setAction("com.meituan.android.intent.action.login");
            // Restricting the implicit intent to the host's own package means only an activity
            // declared in this app can match the action.
            intent.setPackage(context.getPackageName());
            Activity activity = request.getActivity();
            // Checked before any resolution, because the package manager and
            // startActivityForResult both need a live activity.
            if (activity == null) {
                request.fail(500, "activity is null", ApiError.internalError(58999));
                return;
            }
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null) {
                ResolveInfo resolveInfo = null;
                try {
                    // First tries a match limited to default-category activities; a
                    // RuntimeException is logged and treated as no match.
                    resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                } catch (RuntimeException e) {
                    MsiLog.log("login fail resolveActivity RuntimeException1");
                }
                if (resolveInfo == null || resolveInfo.activityInfo == null) {
                    try {
                        // Falls back to resolving with no flags, which also accepts activities
                        // that lack the default category; exceptions here are swallowed and leave
                        // resolveInfo as it was.
                        resolveInfo = packageManager.resolveActivity(intent, 0);
                    } catch (RuntimeException e) {
                    }
                }
                // The call fails with 20005 only after both lookups produce nothing usable.
                if (resolveInfo == null || resolveInfo.activityInfo == null) {
                    request.fail(500, "resolveActivity is null", ApiError.unavailableError(20005));
                    return;
                }
            } else {
                request.fail(500, "packageManager is null", ApiError.internalError(20004));
                return;
            }
            // The result comes back through onActivityResult for this request; a successful login
            // itself is reported by the LoginSubscriber, not by that callback.
            request.startActivityForResult(intent, 97);
        } else {
            // Already logged in and no forced jump: replies immediately with the stored token as
            // the code, without launching anything.
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                MtLoginResponse mtLoginResponse = new MtLoginResponse();
                mtLoginResponse.code = user.token;
                callback.onSuccess(mtLoginResponse);
            } else {
                // isLoggedIn was true but no User is stored, so the request is failed as an
                // internal error.
                request.fail(500, "login activity returns success, but login check failed", ApiError.internalError(20002));
            }
        }
    }

    @MsiApiDefaultImpl
    @Override
    public void msiMtLogout(MtLogoutParam param, IMsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, false, "edc647ba9a48d6f0bf3100b48d124609", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, false, "edc647ba9a48d6f0bf3100b48d124609");
            return;
        }
        ApiContext request = new ApiContext((ApiContext) context);
        ApiCallback callback = new ApiCallback(request);
        // Unlike the login entries, the supplied param is passed straight through here.
        logout(request, param, callback);
    }

    /**
     * Dispatches on param.eventFrom. Exactly "user" takes the positive logout path and succeeds at
     * once with an empty string. Any other value, including null, goes to negativeLogout2, which
     * receives the callback and therefore decides when and how the request completes.
     */
    public void logout(ApiContext request, MtLogoutParam param, ApiCallback2 callback) {
        if (PatchProxy.isSupport(new Object[]{request, param, callback}, this, changeQuickRedirect, false, "34fbd92e240d7b4b48f98a75ee89dfe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, param, callback}, this, changeQuickRedirect, false, "34fbd92e240d7b4b48f98a75ee89dfe7");
            return;
        }
        if (TextUtils.equals("user", param.eventFrom)) {
            UserManager.getInstance().positiveLogout2(request);
            callback.onSuccess("");
        } else {
            // A null container or path is replaced by an empty string before being passed on.
            String containerId = request.getContainer() == null ? "" : request.getContainer().containerId;
            String path = request.getPath() == null ? "" : request.getPath();
            UserManager.getInstance().negativeLogout2(request, containerId, path, callback);
        }
    }

    @MsiApiDefaultImpl
    @Override
    public void mtCheckSession(IMsiContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "37a1625fc94d694f166c613c6543836b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "37a1625fc94d694f166c613c6543836b");
            return;
        }
        ApiContext request = new ApiContext((ApiContext) context);
        ApiCallback callback = new ApiCallback(request);
        // Reports login state through success or failure rather than through a boolean field.
        checkSession(request, callback);
    }

    @MsiApiDefaultImpl
    @Override
    public MtCheckSessionResponse checkSessionSync(IMsiContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0b43ffe4b1c44349de6d2e5bf7457719", 4611686018427387904L)) {
            return (MtCheckSessionResponse) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0b43ffe4b1c44349de6d2e5bf7457719");
        }
        ApiContext request = new ApiContext((ApiContext) context);
        // Synchronous variant: returns a response object instead of using a callback, and it never
        // fails the request.
        return buildSessionResponse(request);
    }

    @MsiApiDefaultImpl
    @Override
    public void getUserInfo(MtGetUserInfoParam param, IMsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, false, "ac53f67085575b171182889de552ae41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, false, "ac53f67085575b171182889de552ae41");
            return;
        }
        ApiContext request = new ApiContext((ApiContext) context);
        ApiCallback callback = new ApiCallback(request);
        // The param argument is ignored; fetchUserInfo parses the options from the request body
        // itself.
        fetchUserInfo(request, callback);
    }

    @MsiApiDefaultImpl
    @Override
    public void getMTUserInfo(MtGetUserInfoParam param, IMsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, false, "be389c8383a0fbffcd786a47fc1c7604", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, false, "be389c8383a0fbffcd786a47fc1c7604");
            return;
        }
        ApiContext request = new ApiContext((ApiContext) context);
        ApiCallback callback = new ApiCallback(request);
        // Identical to getUserInfo; both names lead to the same fetchUserInfo path.
        fetchUserInfo(request, callback);
    }

    @MsiApiDefaultImpl
    @Override
    public MtUserInfoResponse getMTUserInfoSync(MtGetUserInfoParam param, IMsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, false, "3918d3ad2c85b1700bafef29d050d7e2", 4611686018427387904L)) {
            return (MtUserInfoResponse) PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, false, "3918d3ad2c85b1700bafef29d050d7e2");
        }
        ApiContext request = new ApiContext((ApiContext) context);
        ApiCallback callback = new ApiCallback(request);
        // fetchUserInfo both fires the callback and returns the response. In the failure cases the
        // returned response is empty or lacks userInfo, while the request has already been failed.
        return fetchUserInfo(request, callback);
    }

    @NonNull
    private MtGetUserInfoParam parseUserInfoParam(ApiContext request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "b33520f24c9a7524f4de40daf23a8cb5", 4611686018427387904L)) {
            return (MtGetUserInfoParam) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "b33520f24c9a7524f4de40daf23a8cb5");
        }
        try {
            if (request.getRequestData().bodyData() != null) {
                Object value = request.getRequestData().bodyData().value;
                return value == null ? new MtGetUserInfoParam() : (MtGetUserInfoParam) value;
            }
            return new MtGetUserInfoParam();
        } catch (Throwable e) {
            return new MtGetUserInfoParam();
        }
    }

    /**
     * Serves both the callback and the synchronous callers: every successful path calls onSuccess
     * and also returns the same response.
     */
    public MtUserInfoResponse fetchUserInfo(ApiContext request, ApiCallback2<MtUserInfoResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, false, "22be9b10cf60a6bfa3b840be7478d6c8", 4611686018427387904L)) {
            return (MtUserInfoResponse) PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, false, "22be9b10cf60a6bfa3b840be7478d6c8");
        }
        UserManager userManager = UserManager.getInstance();
        //默认未登录情况下返回
        MtGetUserInfoParam param = parseUserInfoParam(request);
        // Fails with 10001 only when logged out and ignoreLogin is false. For example, logged out
        // with ignoreLogin true continues and returns only type, unionId and uuid.
        if (!userManager.isLoggedIn() && !param.ignoreLogin) {
            request.fail(500, "用户未登录，获取userId失败", ApiError.codeError(10001));
            return new MTUserInfoImplResponse();
        }

        MTUserInfoImplResponse response = new MTUserInfoImplResponse();
        // type, unionId and uuid are filled whether or not a user is logged in.
        response.type = "mt";
        response.unionId = OneIdHandler.getInstance(MsiApp.getContext()).getOneIdThroughLocal();
        response.uuid = MsiApp.getUuidProvider().getUuid();
        // Logged out with ignoreLogin set: succeeds with a response that has no userInfo.
        if (!userManager.isLoggedIn()) {
            callback.onSuccess(response);
            return response;
        }
        User user = userManager.getUser();
        // The request is failed, but the partly filled response (without userInfo) is still
        // returned to synchronous callers.
        if (user == null) {
            // A logged-in user should never be null.（返回的用户已登陆，不可能为null）
            request.fail(500, "获取用户信息失败，user为空", ApiError.internalError(20002));
            return response;
        }
        MTUserInfoImplResponse.MTUserInfoImpl userInfo = new MTUserInfoImplResponse.MTUserInfoImpl();
        userInfo.nickName = user.username;
        userInfo.avatarUrl = user.avatarurl;

        // gender, country and language are fixed values here, not read from the User.
        userInfo.gender = 0;
        // City and province are set only when both a LocationManager and its TokenHolder exist;
        // otherwise they keep their defaults.
        LocationManager locationManager = MsiApp.getLocationManager();
        if (locationManager != null) {
            TokenHolder tokenHolder = locationManager.getTokenHolder();
            if (tokenHolder != null) {
                userInfo.city = tokenHolder.getToken();
                userInfo.province = tokenHolder.getToken();
            }
        }
        userInfo.country = "中国";

        userInfo.language = "zh_CN";
        userInfo.token = user.token;
        userInfo.userId = user.id;

        // Decimal string of the numeric id; for example, id 123 gives "123".
        userInfo.userIdString = String.valueOf(user.id);

        userInfo.userChannel = user.userChannel;
        userInfo.phoneNumber = user.mobile;

        userInfo.hasPassword = user.hasPassword;
        userInfo.safetyLevel = user.safetyLevel;

        // Only newreg equal to 1 marks a new user; 0, 2 or any other value gives false.
        userInfo.isNewUser = (user.newreg == 1);

        response.userInfo = userInfo;
        callback.onSuccess(response);
        return response;
    }


    /**
     * isLogin is set only when logged in; otherwise it keeps the response's default value.
     */
    public MtCheckSessionResponse buildSessionResponse(ApiContext request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "d469a735941444967612dbaf4b03f17f", 4611686018427387904L)) {
            return (MtCheckSessionResponse) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "d469a735941444967612dbaf4b03f17f");
        }
        UserManager userManager = UserManager.getInstance();
        MtCheckSessionResponse response = new MtCheckSessionResponse();
        if (userManager.isLoggedIn()) {
            response.isLogin = true;
        }
        return response;
    }


    @Override
    public void onActivityResult(int resultCode, Intent data, ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), data, apiContext}, this, changeQuickRedirect, false, "e703aea1157d8dc88e3f1be7d62e6d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), data, apiContext}, this, changeQuickRedirect, false, "e703aea1157d8dc88e3f1be7d62e6d04");
            return;
        }
        // Only a non-OK result is handled, reported as cancel 10202. An OK result does nothing
        // here, because the LoginSubscriber delivers the outcome from the login event.
        if (Activity.RESULT_OK != resultCode) {
            apiContext.onError("取消登录", ApiError.codeError(10202));
        }
    }

    /**
     * Succeeds with a null payload when logged in, and fails with 10001 otherwise;
     * buildSessionResponse reports the same state as a field instead.
     */
    public void checkSession(ApiContext request, ApiCallback2 callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, false, "ad7dec78405996ce6299a2924d0f7701", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, false, "ad7dec78405996ce6299a2924d0f7701");
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (userManager.isLoggedIn()) {
            callback.onSuccess(null);
        } else {
            request.fail(500, "没有获取到用户信息", ApiError.codeError(10001));
        }
    }

    /**
     * One login call creates one of these; it handles the first login event it receives and then
     * detaches itself.
     */
    public static final class LoginSubscriber implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        /**
         * Assigned by login only after subscribe returns, which is why handleLoginEvent checks it
         * for null.
         */
        public Subscription subscription;
        public ApiCallback2 callback;
        private ApiContext request;

        public LoginSubscriber(Context context, ApiContext request, ApiCallback2 callback) {
            if (PatchProxy.isSupport(new Object[]{context, request, callback}, this, changeQuickRedirect, false, "5b19262b53fab437bb574091893308dd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, request, callback}, this, changeQuickRedirect, false, "5b19262b53fab437bb574091893308dd");
                return;
            }
            this.request = request;
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void call(Object loginEvent) {
            handleLoginEvent((UserCenter.LoginEvent) loginEvent);
        }

        public void handleLoginEvent(UserCenter.LoginEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "32fb1088ec3e3c6c044025b7d5c397c5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "32fb1088ec3e3c6c044025b7d5c397c5");
                return;
            }
            // Unsubscribes before acting, so later events stop reaching this subscriber even if
            // handling below fails.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // A null context ends handling without answering the request.
            if (context == null) {
                return;
            }
            // login and update both count as success, but only if UserManager still reports a
            // session at this moment. Any other event type fails with internal error 20006.
            if (event.type == UserCenter.LoginEventType.login || event.type == UserCenter.LoginEventType.update) {
                UserManager userManager = UserManager.getInstance();
                if (userManager.isLoggedIn()) {
                    User user = userManager.getUser();
                    MtLoginResponse mtLoginResponse = new MtLoginResponse();
                    // The token of the current user becomes the response code, the same value the
                    // immediate path in login returns.
                    mtLoginResponse.code = user.token;
                    callback.onSuccess(mtLoginResponse);
                } else {
                    request.fail(500, "", ApiError.codeError(10001));
                }
            } else {
                request.fail(500, "", ApiError.internalError(20006));
            }
        }
    }

    /**
     * Inner class bound to its IMtLogin instance. It writes each login event to MsiLog with a
     * fixed prefix and, unlike LoginSubscriber, neither unsubscribes nor answers a request.
     */
    public final class LoginEventLogger implements Action1 {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LoginEventLogger() {
            if (PatchProxy.isSupport(new Object[]{IMtLogin.this}, this, changeQuickRedirect, false, "464c0d8e1aafe0d14ae8506f0bd8c2ee", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{IMtLogin.this}, this, changeQuickRedirect, false, "464c0d8e1aafe0d14ae8506f0bd8c2ee");
            }
        }

        @Override
        public void call(Object loginEvent) {
            logLoginEvent((UserCenter.LoginEvent) loginEvent);
        }

        public void logLoginEvent(UserCenter.LoginEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "a2d2988f86216589805e11bfdc31dffe", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "a2d2988f86216589805e11bfdc31dffe");
                return;
            }
            String tag = "MTUserAPI loginEvent: ";
            // The event is logged through its string conversion appended to the prefix.
            MsiLog.log(tag + event);
        }
    }
}
