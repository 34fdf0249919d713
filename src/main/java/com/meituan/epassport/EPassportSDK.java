/*
 * Serves as the single entry point of an account SDK: install wires in the application context,
 * theme, injected API client and required parameters, and the other methods then either launch
 * account screens by Intent or call the account API through RxJava. Every request except logout
 * gets a fingerprint and uuid from ObservableUtil.appendParams, which are written into the shared
 * BizInitParams; the request runs on the io scheduler and reports on the main thread. Logins are
 * persisted through BizPersistUtil, and the token, user and logout methods read them back.
 * Callbacks are parked in AccountGlobal or EpassportPlugins, and host and scheme live in static
 * BizHostInterceptor fields.
 */
package com.meituan.epassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AsyncFetchParam;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.addAccount.AddAccountActivity;
import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.modules.bindphone.view.BindPhoneActivity;
import com.meituan.epassport.modules.bindphone.view.RebindPhoneActivity;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.view.LoginActivity;
import com.meituan.epassport.modules.password.view.FindPassWordActivity;
import com.meituan.epassport.modules.password.view.V2FindPasswordActivity;
import com.meituan.epassport.modules.reset.account.ChangeAccountActivity;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.modules.signup.view.SignUpActivity;
import com.meituan.epassport.network.EnvInfoHelper;
import com.meituan.epassport.network.RxSubscriber;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportAccountAddHook;
import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.callbacks.EpassportSignUpHook;
import com.meituan.epassport.plugins.callbacks.EpassportVerifyUserHook;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.track.TrackAdapter;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EPassportSDK {
    /**
     * When this is non-null and PatchProxy.isSupport accepts a call, each guarded method hands its
     * boxed arguments to PatchProxy.accessDispatch, returns that result and skips its own body;
     * with it null, every guard falls straight through to the normal code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as the log tag when a background token refresh fails.
     */
    public static final String TAG = "EPassportSDK";

    /**
     * Held statically so every caller of getInstance shares the same request maps, flags and
     * injected API client.
     */
    private static EPassportSDK mInstance;

    /**
     * Holds the application context once install runs; loginInterval's background cleanup and
     * logout's added-account cleanup pass this value rather than the caller's context, and it
     * stays null until install or setContext assigns it.
     */
    private Context mContext;
    /**
     * Read by accountLogin on success: the typed account and password are written to history only
     * while this is true.
     */
    private boolean isShowKeepPassword;

    private TrackAdapter mTrackAdapter;

    private boolean isTestTracker;

    /**
     * Request body for account-and-password login, kept as a field so the captcha retry inside
     * accountLogin resends the same login fields with captcha keys added; accountLogin clears it
     * at the start of each attempt.
     */
    private Map<String, String> mAccountLoginMap;
    /**
     * Request body for SMS-code login, separate from the account map so the two login kinds never
     * share keys; mobileLogin clears it at the start of each attempt and its captcha retry adds to
     * it.
     */
    private Map<String, String> mMobileLoginMap;

    /**
     * Stays 0 until setAccountLoginLayout is called; this class only stores and returns it.
     */
    @LayoutRes
    private int mAccountLoginLayoutId; // 账号密码登录对应的layout

    /**
     * Filled by InjectManager during install; logout, bindPhone, both logins and both token
     * refreshes call through it, so none of them has a client before install has run.
     */
    @Inject
    public EPassportApi mEPassportApi;

    /**
     * Starts with empty request maps, the keep-password option off and no login layout id.
     */
    public EPassportSDK() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90f1ed4f5ae4539184c33484c3a9ab3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90f1ed4f5ae4539184c33484c3a9ab3b");
            return;
        }
        mAccountLoginMap = new HashMap<>();
        mMobileLoginMap = new HashMap<>();
        isShowKeepPassword = false;
        mAccountLoginLayoutId = 0;
    }

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static EPassportSDK getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5d0c6cda54e7e7493761f5bc75051544", 4611686018427387904L)) {
            return (EPassportSDK)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5d0c6cda54e7e7493761f5bc75051544");
        }
        if (mInstance == null) {
            synchronized (EPassportSDK.class) {
                if (mInstance == null) {
                    mInstance = new EPassportSDK();
                }
            }
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Replaces the context install stored, as given; unlike install it does not switch to the
     * application context.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public boolean isShowKeepPassword() {
        return isShowKeepPassword;
    }

    public void setTrackAdapter(TrackAdapter trackAdapter) {
        this.mTrackAdapter = trackAdapter;
    }

    public TrackAdapter getTrackAdapter() {
        return mTrackAdapter;
    }

    public void setTestTracker(boolean testTracker) {
        isTestTracker = testTracker;
    }

    public boolean isTestTracker() {
        return isTestTracker;
    }

    /**
     * The field drives accountLogin's history saving, while the copy goes onto whichever theme
     * object BizThemeManager.THEME holds at the time of the call, so a different theme object
     * installed later does not receive it from here.
     */
    public void showKeepPassword(boolean showKeepPassword) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Byte.valueOf(showKeepPassword ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0240ec04f01b1a83859a7c3a3e688096", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(showKeepPassword ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0240ec04f01b1a83859a7c3a3e688096");
            return;
        }
        isShowKeepPassword = showKeepPassword;
        BizThemeManager.THEME.setShowKeepPwd(isShowKeepPassword);
    }

    /**
     * Order of the steps: the application context goes to V2SdkDelegate and mContext, the theme is
     * assigned, injection fills mEPassportApi, then the required parameters go to AsyncFetchParam
     * and the verification plugins are registered.
     */
    public void install(@NonNull Context context, @NonNull EPassportTheme epassportTheme, @NonNull IRequiredParams requiredParams) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, epassportTheme, requiredParams}, this, changeQuickRedirect, false, "598eec5d6cc5074328c50da9d8d6d7c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, epassportTheme, requiredParams}, this, changeQuickRedirect, false, "598eec5d6cc5074328c50da9d8d6d7c5");
            return;
        }
        V2SdkDelegate.application = context.getApplicationContext();
        // The flag is copied once here, so later changes in what requiredParams returns do not
        // reach EpassportPrint until install runs again.
        EpassportPrint.LOG_DEBUG = requiredParams.getLogDebug(); // Log设置
        mContext = context.getApplicationContext();
        BizThemeManager.THEME = epassportTheme;
        // 依赖注入
        InjectManager.getInstance(context).inject(this);
        AsyncFetchParam.getInstance().setParamInterface(requiredParams);
        V2SdkDelegate.getInstance().registerYodaPlugins(); // Yoda校验的一些初始化
    }


    /**
     *
     * @param context 上下文
     * @deprecated 该方法已过时
     */
    @Deprecated
    public void login(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "058574063cf1f9e2b21b74aca60ffa8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "058574063cf1f9e2b21b74aca60ffa8a");
            return;
        }
        // Both deprecated overloads add NEW_TASK together with CLEAR_TASK, so the login screen
        // starts in a cleared task and can be started from a non-Activity context.
        loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }

    /**
     * 登录回调版本，通过{@link ILoginCallback}监听用户登录结果
     *
     * @param context 上下文
     * @param loginCallback 登录回调
     * @deprecated 该方法已过时
     */
    @Deprecated
    public void login(@NonNull Context context, @NonNull ILoginCallback loginCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, loginCallback}, this, changeQuickRedirect, false, "07824c26be38bb8912f87686b53ff00e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, loginCallback}, this, changeQuickRedirect, false, "07824c26be38bb8912f87686b53ff00e");
            return;
        }
        loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, loginCallback);
    }

    /**
     * 添加flags
     * 如果是从非Activity的Context中调用login，那么flags需包含Intent.FLAG_ACTIVITY_NEW_TASK
     *
     * @param context 上下文
     * @param flags 自己加的flag，-1表示不添加
     */
    public void login(@NonNull Context context, int flags) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context,flags}, this, changeQuickRedirect, false, "c51f1dfbab985becd3b14c0c45578820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context,flags}, this, changeQuickRedirect, false, "c51f1dfbab985becd3b14c0c45578820");
            return;
        }
        loginInterval(context, LoginActivity.class, flags, null);
    }

    /**
     * 添加flags和监听事件
     * 如果是从非Activity的Context中调用login，那么flags需包含Intent.FLAG_ACTIVITY_NEW_TASK
     *
     * @param context  上下文
     * @param flags    自己加的flag，-1表示不添加
     * @param loginCallback 登录回调
     */
    public void login(@NonNull Context context, int flags, @NonNull ILoginCallback loginCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context,flags,loginCallback}, this, changeQuickRedirect, false, "c1da89b2ea972824b6dac2d71b159051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context,flags,loginCallback}, this, changeQuickRedirect, false, "c1da89b2ea972824b6dac2d71b159051");
            return;
        }
        // Same as the two-argument overload, except the callback is stored in AccountGlobal before
        // the screen starts.
        loginInterval(context, LoginActivity.class, flags, loginCallback);
    }

    /**
     * 使用自定义的登录Activity
     *
     * @param context  上下文
     * @param loginActivityClass 自定义的登录Activity
     * @param flags 自己加的flag
     */
    public void customLogin(@NonNull Context context, @NonNull Class<? extends FragmentActivity> loginActivityClass, int flags) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context,loginActivityClass,flags}, this, changeQuickRedirect, false, "014561a6f17ceac4e7b60a002c3684f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context,loginActivityClass,flags}, this, changeQuickRedirect, false, "014561a6f17ceac4e7b60a002c3684f0");
            return;
        }
        // Any FragmentActivity subclass can be the target; it gets the same Behavior extra, flag
        // handling and user clearing as the built-in LoginActivity.
        loginInterval(context, loginActivityClass, flags, null);
    }

    /**
     * 使用自定义的登录Activity
     *
     * @param context  上下文
     * @param loginActivityClass 自定义的登录Activity
     * @param flags 自己加的flag
     * @param loginCallback 登录回调
     */
    public void customLogin(@NonNull Context context, @NonNull Class<? extends FragmentActivity> loginActivityClass, int flags, @NonNull ILoginCallback loginCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context,loginActivityClass,flags,loginCallback}, this, changeQuickRedirect, false, "9c5564c1839f462e345e08346a232cba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context,loginActivityClass,flags,loginCallback}, this, changeQuickRedirect, false, "9c5564c1839f462e345e08346a232cba");
            return;
        }
        loginInterval(context, loginActivityClass, flags, loginCallback);
    }

    /**
     *
     * @param context 上下文
     * @param loginActivityClass 登录activity的class类型
     * @param flags 标志位
     * @param loginCallback 登录的回调  {@link ILoginCallback}
     */
    private void loginInterval(Context context, @NonNull Class<? extends Activity> loginActivityClass, int flags, final ILoginCallback loginCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context,loginActivityClass,flags,loginCallback}, this, changeQuickRedirect, false, "ee7b08ca60234f5f4bc6575763f506ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context,loginActivityClass,flags,loginCallback}, this, changeQuickRedirect, false, "ee7b08ca60234f5f4bc6575763f506ef");
            return;
        }
        // A null callback leaves any login callback registered earlier in place instead of
        // clearing it.
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
        // Runs synchronously on the caller's thread before the activity starts, so the stored user
        // is cleared even if the login screen is later abandoned.
        BizPersistUtil.clearUser(context);
        // 在后台线程清理已添加账号的数据
        new Thread(() -> {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a7a007e993ab36218ffb0b069853364", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a7a007e993ab36218ffb0b069853364");
                return;
            }
            // Passes mContext, the context install stored, not the caller's context; the thread
            // runs alongside the activity launch below, so the login screen can appear before this
            // cleanup has finished.
            DataSourcePlugins.getInstance().clearAddAccount(mContext);
        }).start();
        Intent intent = new Intent(context, loginActivityClass);
        Bundle bundle = new Bundle();
        // Every login entry point in this class goes through here, so the launched activity always
        // receives Behavior 0 from them.
        bundle.putInt("Behavior", 0);
        intent.putExtras(bundle);

        // -1 表示不添加flag
        if (flags != -1) {
            // addFlags ORs into the intent's flags; -1 is reserved as the skip marker, so that
            // exact bit pattern cannot be passed as a real flag set.
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * 使用户退出登录，并清除用户持久化数据
     */
    public void logout(@NonNull final Context context, @NonNull final ILogoutCallback logoutCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, logoutCallback}, this, changeQuickRedirect, false, "76c4ed07b5759feb07cac9fd8cbcd368", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, logoutCallback}, this, changeQuickRedirect, false, "76c4ed07b5759feb07cac9fd8cbcd368");
            return;
        }
        // The stored token only decides whether to call the server; it is not passed to logout()
        // as an argument here.
        String token = BizPersistUtil.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            // subscribeOn(io) comes before the filter below, so the filter runs on the io thread,
            // while onSuccess and onFailure run on the main thread after observeOn.
            mEPassportApi.logout()
                    .compose(RxTransformer.handleResult())
                    .subscribeOn(Schedulers.io())
                    .filter(new Func1<LogoutResult, Boolean>() {
                        @Override
                        public Boolean call(LogoutResult loginResult) {
                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{loginResult}, this, changeQuickRedirect, false, "40e95ee31ef2853b3baa00ac7af847ce", 4611686018427387904L)) {
                                return (Boolean)PatchProxy.accessDispatch(new Object[]{loginResult}, this, changeQuickRedirect, false, "40e95ee31ef2853b3baa00ac7af847ce");
                            }
                            // Clearing added accounts here, rather than in onSuccess, keeps this
                            // worker-thread call off the main thread; it happens only when the
                            // theme reports the database as opened.
                            if (BizThemeManager.THEME.isDatabaseOpened()) {
                                EPassportSDK.this.clearAddAccount(mContext);
                            }
                            // Always true, so no result is dropped; the filter serves only as a
                            // place for the cleanup side effect.
                            return true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<LogoutResult>(context) {
                        @Override
                        public void onSuccess(LogoutResult logoutResult) {
                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{logoutResult}, this, changeQuickRedirect, false, "2d49d85d47c124e53152acb0fd6130c6", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{logoutResult}, this, changeQuickRedirect, false, "2d49d85d47c124e53152acb0fd6130c6");
                                return;
                            }
                            // Local user data is cleared only after the server logout succeeds; on
                            // failure nothing local is cleared, so getToken and getUser still
                            // return the old data.
                            BizPersistUtil.clearUser(context);
                            logoutCallback.onLogoutSuccess();
                        }
                        @Override
                        public void onFailure(BizApiException e) {
                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "8c2b2b0943f5f1f48b7e33c866445809", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "8c2b2b0943f5f1f48b7e33c866445809");
                                return;
                            }
                            // The callback receives the text from getShowMessage, with the fixed
                            // logout-failure text passed in as its argument.
                            logoutCallback.onLogoutFailure(e.getShowMessage("登出失败"));
                        }
                    });
        } else {
            // An empty or null token ends here without any network call, and the not-logged-in
            // text is reported synchronously on the calling thread.
            logoutCallback.onLogoutFailure("您尚未登录");
        }
    }

    /**
     * Success is reported on the main thread after the server logout; failure comes either on the
     * main thread from the request or synchronously on the calling thread when no token is stored.
     */
    public interface ILogoutCallback {

        /** 登出成功 */
        void onLogoutSuccess();

        /**
         * 登出失败
         *
         * @param message 登出失败信息
         */
        void onLogoutFailure(String message);

    }

    /**
     * Does nothing, with no callback or error, when AccountGlobal has no account params; the
     * callback overloads still register their callback first in that case.
     */
    public void signUp(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c16ad976b033eea53f119c779ef39db4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c16ad976b033eea53f119c779ef39db4");
            return;
        }
        if (AccountGlobal.INSTANCE.getAccountParams() != null) {
            Intent intent = new Intent(context, SignUpActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转新页面注册，注册回调请在这里{@link ISignUpCallback#onSignUpSuccess(FragmentActivity, User)}
     *
     * @param context
     * @param signUpCallback
     */
    public void signUp(@NonNull Context context, ISignUpCallback signUpCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, signUpCallback}, this, changeQuickRedirect, false, "1c0dda3c9bcef8efade43c4d72f38473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, signUpCallback}, this, changeQuickRedirect, false, "1c0dda3c9bcef8efade43c4d72f38473");
            return;
        }
        // Only the first non-null callback is registered; while AccountGlobal holds one, later
        // callbacks are ignored rather than replacing it.
        if (null != signUpCallback && AccountGlobal.INSTANCE.getSignUpCallback() == null) {
            AccountGlobal.INSTANCE.initSignUpCallback(signUpCallback);
        }
        signUp(context);
    }

    /**
     * 跳转新页面注册（注册逻辑可以通过{@link EpassportSignUpHook}这个钩子进行监听和重写）,可以这样注册
     *  EPassportSDK.getInstance().signUp(this, new EpassportSignUpHook(){
     *      public void onSignUpSuccess(FragmentActivity activity, User user ) {
     *      }
     *      public void onSignUpFailure(FragmentActivity activity, Throwable e){
     *      }
     *  });
     *
     * @param context
     * @param epassportSignUpHook
     */
    public void signUp(@NonNull Context context, EpassportSignUpHook epassportSignUpHook) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, epassportSignUpHook}, this, changeQuickRedirect, false, "8ac4ffa5be058f7da714681e5b6b6958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, epassportSignUpHook}, this, changeQuickRedirect, false, "8ac4ffa5be058f7da714681e5b6b6958");
            return;
        }
        // Unlike the ISignUpCallback overload, this passes the hook to EpassportPlugins on every
        // call, even when it is null, before opening the screen.
        EpassportPlugins.getInstance().registerEpassportSignUpHook(epassportSignUpHook);
        signUp(context);
    }

    public void modifyAccount(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4caae20cf778b423eccded7d4e7ad833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4caae20cf778b423eccded7d4e7ad833");
            return;
        }
        // Opens the screen directly; unlike login, nothing is cleared or registered first, and no
        // flags are added.
        Intent intent = new Intent(context, ChangeAccountActivity.class);
        context.startActivity(intent);
    }

    public void modifyPassword(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5d2b9648b2b55ff992739afaeb15b3eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5d2b9648b2b55ff992739afaeb15b3eb");
            return;
        }
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转新版忘记账号页面
     *
     * @param context
     */
    public void forgetAccount(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3ab1dff0d705d110bb636fa9f2d5b2dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3ab1dff0d705d110bb636fa9f2d5b2dd");
            return;
        }
        // forgetAccount sends launch_type 1, forgetAccAndPwd 2 and forgetTenant 3 to the same
        // FindPassWordActivity; the v2 methods send the same numbers for the same cases.
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 1);
        context.startActivity(intent);
    }

    /**
     * 跳转新版忘记账号页面
     *
     * @param context
     *
     */
    public void forgetAccount(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "3256de9fef85f47dfd1cddc7e5516b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "3256de9fef85f47dfd1cddc7e5516b62");
            return;
        }
        // The callback is stored before the screen starts, and a null one leaves the existing
        // callback in place.
        setForgotCallback(iForgotCallback);
        forgetAccount(context);
    }


    /**
     * 跳转新版忘记账号密码页面
     *
     * @param context
     */
    public void forgetAccAndPwd(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ffaa7016965d1512f7054763ccc59b45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ffaa7016965d1512f7054763ccc59b45");
            return;
        }
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 2);
        context.startActivity(intent);
    }

    /**
     * 跳转新版忘记账号密码页面
     *
     * @param context
     * @param iForgotCallback
     */
    public void forgetAccAndPwd(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "eb10405c7bd648a214a99578d250cb36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "eb10405c7bd648a214a99578d250cb36");
            return;
        }
        setForgotCallback(iForgotCallback);

        forgetAccAndPwd(context);
    }

    /**
     * Null is ignored, so a previous callback survives; a non-null one always replaces the current
     * one, unlike the sign-up and bind-phone callbacks, which keep the first one registered.
     */
    public void setForgotCallback(IForgotCallback iForgotCallback) {
        if (null != iForgotCallback) {
            AccountGlobal.INSTANCE.mIForgotCallback = iForgotCallback;
        }
    }

    public void forgetTenant(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "64ecb02b3a22f7b2643457324178b4e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "64ecb02b3a22f7b2643457324178b4e4");
            return;
        }
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 3);
        // Only a FragmentActivity caller gets a result back, under request code 1; any other
        // context starts the screen without a result.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 1);
        } else {
            context.startActivity(intent);
        }
    }

    public void v2ForgetAccountAndPassword(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "041d2f5568c64b6858feca7b9611efa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "041d2f5568c64b6858feca7b9611efa8");
            return;
        }
        // Same launch_type numbering as forgetAccAndPwd, but routed through v2ForgetPassword to
        // V2FindPasswordActivity.
        v2ForgetPassword(context, 2);
    }

    public void v2ForgetAccountAndPassword(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "10e88f23ee791ef4f18964d16168973f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "10e88f23ee791ef4f18964d16168973f");
            return;
        }
        setForgotCallback(iForgotCallback);
        // Registers the callback first, then opens the v2 screen with launch_type 2; a null
        // callback keeps whatever was set before.
        v2ForgetPassword(context, 2);
    }

    public void v2ForgetAccount(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bd28d37b30a44a975dc3bda62da196cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bd28d37b30a44a975dc3bda62da196cf");
            return;
        }
        v2ForgetPassword(context, 1);
    }

    public void v2ForgetAccount(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "8606dca94bec5169aee4f9bae0cd605f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "8606dca94bec5169aee4f9bae0cd605f");
            return;
        }
        setForgotCallback(iForgotCallback);
        // launch_type 1, matching forgetAccount, after replacing the forgot callback when a
        // non-null one is given.
        v2ForgetPassword(context, 1);
    }

    public void v2ForgetTenant(@NonNull Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f11fdae7c030af2a41f5fe8e2ab6aebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f11fdae7c030af2a41f5fe8e2ab6aebe");
            return;
        }
        v2ForgetPassword(context, 3);
    }

    public void v2ForgetTenant(@NonNull Context context, IForgotCallback iForgotCallback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "6eb406cc3b9d788cb3f8ad29909f0bc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, iForgotCallback}, this, changeQuickRedirect, false, "6eb406cc3b9d788cb3f8ad29909f0bc9");
            return;
        }
        setForgotCallback(iForgotCallback);
        // launch_type 3, matching forgetTenant, after replacing the forgot callback when a
        // non-null one is given.
        v2ForgetPassword(context, 3);
    }

    public void v2ForgetPassword(@NonNull Context context, int launchType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, launchType}, this, changeQuickRedirect, false, "71b9c12b1e0abd609bc6a422651771ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, launchType}, this, changeQuickRedirect, false, "71b9c12b1e0abd609bc6a422651771ef");
            return;
        }
        Intent intent = new Intent(context, V2FindPasswordActivity.class);
        intent.putExtra("launch_type", launchType);
        // Request code 100 here, against 1 in forgetTenant, lets a FragmentActivity tell v2
        // results from the older screen's; because this method is public, callers can pass launch
        // types beyond 1 to 3.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity)context).startActivityForResult(intent, 100);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 跳转添加账号页面，并且添加账号添加后的回调监听
     *
     * @param context 上下文
     * @param iAddAccountHook 添加账号监听
     */
    public void addAccount(@NonNull Context context, EpassportAccountAddHook iAddAccountHook) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, iAddAccountHook}, this, changeQuickRedirect, false, "7038f284457942c2c1e5033781988ca9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, iAddAccountHook}, this, changeQuickRedirect, false, "7038f284457942c2c1e5033781988ca9");
            return;
        }
        // A null hook is replaced with a default EpassportAccountAddHook, so the registry always
        // receives an object.
        if (iAddAccountHook == null) {
            iAddAccountHook = new EpassportAccountAddHook();
        }
        // Registers through the singleton rather than this; the two are the same object unless an
        // instance was built directly with the public constructor.
        EPassportSDK.getInstance().registerEpassportAccountaddHook(iAddAccountHook);
        Intent intent = new Intent(context, AddAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取当前账号信息<br>
     * 已绑定手机号时进入换绑页面，否则进入绑定手机号页面
     *
     * @param context
     */
    public Subscription bindPhone(@NonNull final Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"d5988583254605219d57ec2fdb932a64",4611686018427387904L)){
            return (Subscription)PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"d5988583254605219d57ec2fdb932a64");
        }
        // appendParams calls this builder with the fingerprint and uuid; they are written into the
        // shared BizInitParams object rather than into this request alone, so they stay set for
        // every other user of that object.
        return ObservableUtil.appendParams((fingerPrint, uuid) -> {
            if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"4adaee13e20f14cbb89b76d9cba55968",4611686018427387904L)){
                return (Observable<BizApiResponse<BizInfoResult>>)PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"4adaee13e20f14cbb89b76d9cba55968");
            }
            // Requires AccountGlobal's account params to be set before this runs, since they are
            // dereferenced without a check.
            BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
            params.setFingerPrint(fingerPrint);
            params.setUuid(uuid);
            return mEPassportApi.getCurrentAccountInfo();
        })
                .compose(RxTransformer.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BizInfoResult>(context) {
                    @Override
                    public void onSuccess(BizInfoResult bizInfoResult) {
                        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bizInfoResult},this,changeQuickRedirect,false,"5a6e9f81a20f14d7fbffa545dbf73ca0",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{bizInfoResult},this,changeQuickRedirect,false,"5a6e9f81a20f14d7fbffa545dbf73ca0");
                            return;
                        }
                        // The whole account info is stored globally before either screen starts,
                        // and only on success.
                        AccountGlobal.INSTANCE.setBindPhoneData(bizInfoResult);
                        // Example: getBindMobile() of 1 opens RebindPhoneActivity with the current
                        // intercode and phone as extras; 0 or any other value opens
                        // BindPhoneActivity with no extras.
                        if (bizInfoResult.getBindMobile() == 1) { // 换绑
                            Intent intent = new Intent(context, RebindPhoneActivity.class);
                            intent.putExtra(BizConstants.INTER_CODE, bizInfoResult.getIntercode());
                            intent.putExtra(BizConstants.PHONE_NUM, bizInfoResult.getPhone());
                            context.startActivity(intent);
                        } else { // 绑定
                            Intent intent = new Intent(context, BindPhoneActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    // This method invokes no callback when the account-info request fails, and no
                    // screen is opened.
                    @Override
                    public void onFailure(BizApiException e) {}
                });
    }

    /**
     * 跳转到绑定手机号页面，并设置绑定手机号的回调
     *
     * @param context 上下文
     * @param bindPhoneCallback 绑定手机号的回调
     * @param backPressedCallback 取消绑定手机号的回调
     */
    public Subscription bindPhone(@NonNull final Context context, IBindPhoneCallback bindPhoneCallback, IBackPressedCallback backPressedCallback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, bindPhoneCallback, backPressedCallback},this,changeQuickRedirect,false,"9ecbebfbdaedf7d4dad77383dbf8d6bf",4611686018427387904L)){
            return (Subscription)PatchProxy.accessDispatch(new Object[]{context, bindPhoneCallback, backPressedCallback},this,changeQuickRedirect,false,"9ecbebfbdaedf7d4dad77383dbf8d6bf");
        }
        // As with sign-up, the first non-null bind and back-pressed callbacks are kept, and later
        // ones are ignored while one is held.
        if(null != bindPhoneCallback && AccountGlobal.INSTANCE.getBindPhoneCallback() == null) {
            AccountGlobal.INSTANCE.initBindPhoneCallback(bindPhoneCallback);
        }
        if (null != backPressedCallback && AccountGlobal.INSTANCE.getBackPressedCallback() == null) {
            AccountGlobal.INSTANCE.initBackPressedCallback(backPressedCallback);
        }
        // Returns the subscription of the account-info request, so the caller can unsubscribe
        // before a screen opens.
        return bindPhone(context);
    }

    /**
     * 账号密码登录，出现验证码错误时弹出验证码后重试
     *
     * @param activity       上下文，一般为Activity
     * @param accountLoginInfo 账号登录需要输入的内容信息
     * @param loginCallback  账号登录信息的回调
     * @return Subscription
     */
    public Subscription accountLogin(final FragmentActivity activity, AccountLoginInfo accountLoginInfo, final ILoginCallback loginCallback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, accountLoginInfo, loginCallback},this,changeQuickRedirect,false,"f4c993a43274a6cb1115673ae2d6a168",4611686018427387904L)){
            return (Subscription)PatchProxy.accessDispatch(new Object[]{activity, accountLoginInfo, loginCallback},this,changeQuickRedirect,false,"f4c993a43274a6cb1115673ae2d6a168");
        }
        // Cleared first so fields from an earlier attempt, including captcha keys from a retry,
        // are not sent with this request.
        mAccountLoginMap.clear();
        // A non-null callback is both stored in AccountGlobal and called directly by the
        // subscriber below.
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
        return ObservableUtil.appendParams((fingerPrint, uuid) -> {
            if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"4d190b9f2bd3a389c5464ba3c015d5e6",4611686018427387904L)){
                return (Observable<BizApiResponse<User>>)PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"4d190b9f2bd3a389c5464ba3c015d5e6");
            }
            // Same precondition as bindPhone: account params must already be set, and the
            // fingerprint and uuid stay on that shared object.
            BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
            params.setFingerPrint(fingerPrint);
            params.setUuid(uuid);
            // getLogin and getPassword go through toString, so both must be non-null; the other
            // three values are joined with an empty string, which turns any value into text, a
            // null object becoming the text null.
            mAccountLoginMap.put("login", accountLoginInfo.getLogin().toString());
            mAccountLoginMap.put("password", accountLoginInfo.getPassword().toString());
            mAccountLoginMap.put("part_type", "" + accountLoginInfo.getPartType());
            mAccountLoginMap.put("part_key", "" + accountLoginInfo.getPartKey());
            mAccountLoginMap.put("remember_password", "" + accountLoginInfo.getRememberPwd());
            return mEPassportApi.loginWithAccount(mAccountLoginMap);
        })
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(final Throwable throwable) {
                        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{throwable},this,changeQuickRedirect,false,"620bdf04d2f27ca6e623a905f62130ef",4611686018427387904L)){
                            return (Observable<? extends BizApiResponse<User>>)PatchProxy.accessDispatch(new Object[]{throwable},this,changeQuickRedirect,false,"620bdf04d2f27ca6e623a905f62130ef");
                        }
                        // This handler sits after observeOn(main), so captchaErrorResume runs on
                        // the main thread with the activity, where the captcha can be shown before
                        // the retry.
                        return BizErrorHelper.captchaErrorResume(throwable, activity, 1, (captchaCode, captchaVToken) -> {
                            if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{captchaCode, captchaVToken},this,changeQuickRedirect,false,"93f58b4ccfc19407d32d51b74a1efeff",4611686018427387904L)){
                                return (Observable<BizApiResponse<User>>)PatchProxy.accessDispatch(new Object[]{captchaCode, captchaVToken},this,changeQuickRedirect,false,"93f58b4ccfc19407d32d51b74a1efeff");
                            }
                            // The retry reuses the same map, so it resends the original login
                            // fields plus captcha_v_token and captcha_code; its own
                            // subscribeOn(io) moves that second network call off the main thread.
                            mAccountLoginMap.put("captcha_v_token", captchaVToken);
                            mAccountLoginMap.put("captcha_code", captchaCode);
                            return mEPassportApi.loginWithAccount(mAccountLoginMap)
                                    .compose(RxTransformer.handleResumeResult())
                                    .subscribeOn(Schedulers.io());
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BizApiResponse<User>>(activity) {
                    @Override
                    public void onSuccess(BizApiResponse<User> loginResultRes) {
                        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{loginResultRes},this,changeQuickRedirect,false,"828a7876a686ae6e55efd8d814423ae8",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{loginResultRes},this,changeQuickRedirect,false,"828a7876a686ae6e55efd8d814423ae8");
                            return;
                        }
                        // The user is saved before any callback runs, so the callback can already
                        // read it through getUser or getToken.
                        User user = loginResultRes.getData();
                        BizPersistUtil.saveAccountInfo(activity, user);
                        // Account-and-password history is written only while the keep-password
                        // option is on; mobileLogin saves the login name to history on every
                        // success.
                        if (isShowKeepPassword) {
                            BizPersistUtil.saveAccountAndPwdToHistory(activity, accountLoginInfo);
                            BizPersistUtil.saveAccountToHistory(activity, user.getLogin());
                        }
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(activity, user);
                        }
                    }

                    @Override
                    public void onFailure(BizApiException e) {
                        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{e},this,changeQuickRedirect,false,"628dd49513b78dd432a247f2f3f2ab95",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{e},this,changeQuickRedirect,false,"628dd49513b78dd432a247f2f3f2ab95");
                            return;
                        }
                        // A null callback makes failures silent here, although the subscriber
                        // still receives them.
                        if (loginCallback != null) {
                            loginCallback.onLoginFailure(activity, e);
                        }
                    }
                });
    }


    /**
     * 手机验证码登录
     *
     * @param activity        上下文，一般为Activity
     * @param mobileLoginInfo 账号登录需要输入的内容信息
     * @param loginCallback   账号登录信息的回调
     * @return Subscription
     */
    public Subscription mobileLogin(final FragmentActivity activity, MobileLoginInfo mobileLoginInfo, final ILoginCallback loginCallback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, mobileLoginInfo, loginCallback},this,changeQuickRedirect,false,"b606c8dc2dfd2a2e9aebc77cfb9e2962",4611686018427387904L)){
            return (Subscription)PatchProxy.accessDispatch(new Object[]{activity, mobileLoginInfo, loginCallback},this,changeQuickRedirect,false,"b606c8dc2dfd2a2e9aebc77cfb9e2962");
        }
        // Same flow as accountLogin, with its own map, so an SMS login never sends an account
        // password, and vice versa.
        mMobileLoginMap.clear();
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
        return ObservableUtil.appendParams((fingerPrint, uuid) -> {
            if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"30ee8f6f44977e666b679619cb5f380c",4611686018427387904L)){
                return (Observable<BizApiResponse<User>>)PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"30ee8f6f44977e666b679619cb5f380c");
            }
            BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
            params.setFingerPrint(fingerPrint);
            params.setUuid(uuid);
            // getMobile and getSmsCode go through toString and must be non-null; intercode and
            // part_type are joined with an empty string, as in accountLogin.
            mMobileLoginMap.put("mobile", mobileLoginInfo.getMobile().toString());
            mMobileLoginMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
            mMobileLoginMap.put("intercode", "" + mobileLoginInfo.getInterCode());
            mMobileLoginMap.put("part_type", "" + mobileLoginInfo.getPartType());
            return mEPassportApi.loginWithMobile(mMobileLoginMap);
        })
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(final Throwable throwable) {
                        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{throwable},this,changeQuickRedirect,false,"cc3c2477e3a0960f5db158fccd78dc39",4611686018427387904L)){
                            return (Observable<? extends BizApiResponse<User>>)PatchProxy.accessDispatch(new Object[]{throwable},this,changeQuickRedirect,false,"cc3c2477e3a0960f5db158fccd78dc39");
                        }
                        return BizErrorHelper.captchaErrorResume(throwable, activity, 1, (captchaCode, captchaVToken) -> {
                            if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{captchaCode, captchaVToken},this,changeQuickRedirect,false,"8d4fcc62d0cc4a89997c804ff387d060",4611686018427387904L)){
                                return (Observable<BizApiResponse<User>>)PatchProxy.accessDispatch(new Object[]{captchaCode, captchaVToken},this,changeQuickRedirect,false,"8d4fcc62d0cc4a89997c804ff387d060");
                            }
                            // Like the account retry, this resends the same mobile fields plus
                            // both captcha keys on the io scheduler.
                            mMobileLoginMap.put("captcha_v_token", captchaVToken);
                            mMobileLoginMap.put("captcha_code", captchaCode);
                            return mEPassportApi.loginWithMobile(mMobileLoginMap)
                                    .compose(RxTransformer.handleResumeResult())
                                    .subscribeOn(Schedulers.io());
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BizApiResponse<User>>(activity) {
                    @Override
                    public void onSuccess(BizApiResponse<User> loginResultRes) {
                        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{loginResultRes},this,changeQuickRedirect,false,"8c68c3fed2878cf9bca0afcda932e2a2",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{loginResultRes},this,changeQuickRedirect,false,"8c68c3fed2878cf9bca0afcda932e2a2");
                            return;
                        }
                        User user = loginResultRes.getData();
                        BizPersistUtil.saveAccountInfo(activity, user);
                        // The login name is saved to history on every success, regardless of
                        // isShowKeepPassword.
                        BizPersistUtil.saveAccountToHistory(activity, user.getLogin());
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(activity, user);
                        }
                    }

                    @Override
                    public void onFailure(BizApiException e) {
                        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{e},this,changeQuickRedirect,false,"26c2111b8b9732b84d8647de5a0f7aa2",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{e},this,changeQuickRedirect,false,"26c2111b8b9732b84d8647de5a0f7aa2");
                            return;
                        }
                        if (loginCallback != null) {
                            loginCallback.onLoginFailure(activity, e);
                        }
                    }
                });
    }

    /**
     * 获取本地保存的用户信息
     *
     * @param context 上下文
     * @return 用户信息
     */
    public User getUser(@NonNull Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"0ebbe3d0b6955022f59d50dd4d2fc998",4611686018427387904L)){
            return (User)PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"0ebbe3d0b6955022f59d50dd4d2fc998");
        }
        return BizPersistUtil.getUser(context);
    }

    /**
     * 获取Token，处于刷新时间和过期时间之间时异步刷新Token
     *
     * @param context
     * @return
     */
    public String getToken(@NonNull Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"dda6dfd86a58a14046335322531326ba",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"dda6dfd86a58a14046335322531326ba");
        }
        // Times are compared in seconds. Example: refreshIn 1000, expireIn 2000 and now 1500 start
        // an async refresh; now 900, 1000, 2000 or 2100 does not, because both bounds are strict.
        long now = System.currentTimeMillis() / 1000;
        if (now > BizPersistUtil.getRefreshIn(context) && now < BizPersistUtil.getExpireIn(context)) {
            asyncRefreshToken(context);
        }
        // Returns the token stored at call time; the refresh result is stored in onSuccess on the
        // main thread, so a call made on the main thread always returns the token from before the
        // refresh, and after expireIn the stored token is returned without any refresh.
        return BizPersistUtil.getToken(context);
    }

    private RefreshToken syncRefreshToken(Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"cf817a57172ce12b0030a616a5d6d2a0",4611686018427387904L)){
            return (RefreshToken)PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"cf817a57172ce12b0030a616a5d6d2a0");
        }
        // Built before the request so every failure can return it: errorReturn is set and the
        // access token is the one currently stored.
        final RefreshToken defaultErrorToken = generateDefaultErrorToken(context);
        // toBlocking makes the calling thread wait until the io request finishes, so this must not
        // run on the main thread; observeOn(immediate) hands the result straight to the waiting
        // caller.
        RefreshToken refreshToken = ObservableUtil.appendParams((fingerPrint, uuid) -> {
            if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"66016b175fc5deaaba8e6f9fa5931c7a",4611686018427387904L)){
                return (Observable<BizApiResponse<RefreshToken>>)PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"66016b175fc5deaaba8e6f9fa5931c7a");
            }
            BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
            params.setFingerPrint(fingerPrint);
            params.setUuid(uuid);
            Map<String, String> map = new HashMap<>();
            map.put("access_token", BizPersistUtil.getToken(context));
            map.put("refresh_token", BizPersistUtil.getRefreshToken(context));
            return mEPassportApi.refreshToken(map);
        })
                .compose(RxTransformer.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.immediate())
                .onErrorReturn(new Func1<Throwable, RefreshToken>() {
                    @Override
                    public RefreshToken call(Throwable throwable) {
                        // Any error, network or business, becomes the default token instead of an
                        // exception, so callers check its error flag rather than catching.
                        return defaultErrorToken;
                    }
                }).toBlocking()
                .firstOrDefault(defaultErrorToken);
        // Unlike asyncRefreshToken, the new token is returned but not saved through
        // BizPersistUtil; an empty stream also yields the default token through firstOrDefault.
        return refreshToken;
    }

    private RefreshToken generateDefaultErrorToken(Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"1cf40ecf2f3d198a8f9c5f76f3909b6b",4611686018427387904L)){
            return (RefreshToken)PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"1cf40ecf2f3d198a8f9c5f76f3909b6b");
        }
        RefreshToken errorRefreshToken = new RefreshToken();
        errorRefreshToken.setErrorReturn(true);
        errorRefreshToken.setAccessToken(BizPersistUtil.getToken(context));
        return errorRefreshToken;
    }

    private void asyncRefreshToken(Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"d5d1e6b173a7a553b95ea2de8655bca2",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"d5d1e6b173a7a553b95ea2de8655bca2");
            return;
        }
        // Skips the request when either the access token or the refresh token is empty, so
        // getToken in the refresh window just returns what is stored.
        if (TextUtils.isEmpty(BizPersistUtil.getToken(context)) || TextUtils.isEmpty(BizPersistUtil.getRefreshToken(context))) {
            return;
        }
        ObservableUtil.appendParams((fingerPrint, uuid) -> {
            if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"65a5d5d5c009aca6ce05187b79b9cd8f",4611686018427387904L)){
                return (Observable<BizApiResponse<RefreshToken>>)PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid},this,changeQuickRedirect,false,"65a5d5d5c009aca6ce05187b79b9cd8f");
            }
            BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
            params.setFingerPrint(fingerPrint);
            params.setUuid(uuid);
            Map<String, String> map = new HashMap<>();
            map.put("access_token", BizPersistUtil.getToken(context));
            map.put("refresh_token", BizPersistUtil.getRefreshToken(context));
            // Sends the stored access and refresh tokens read at build time, the same keys
            // syncRefreshToken uses.
            return mEPassportApi.refreshToken(map);
        })
                .compose(RxTransformer.handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<RefreshToken>(context) {
                    @Override
                    public void onSuccess(RefreshToken refreshToken) {
                        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{refreshToken},this,changeQuickRedirect,false,"7455a5522bc50d7939da1de03b7f066f",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{refreshToken},this,changeQuickRedirect,false,"7455a5522bc50d7939da1de03b7f066f");
                            return;
                        }
                        // Persists the new token on the main thread; getToken calls after this
                        // return it.
                        BizPersistUtil.refreshToken(context, refreshToken);
                    }

                    @Override
                    public void onFailure(BizApiException e) {
                        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{e},this,changeQuickRedirect,false,"d4349997ff89521a1dd2c46e6d85b43c",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{e},this,changeQuickRedirect,false,"d4349997ff89521a1dd2c46e6d85b43c");
                            return;
                        }
                        // Failure only logs; the stored tokens stay unchanged, so the next
                        // getToken call inside the refresh window starts another attempt.
                        EpassportPrint.e(TAG,"asyncRefreshToken fail,exception=" + e.getShowMessage());
                    }
                });
    }

    /**
     * 获取用户登录名
     *
     * @param context
     * @return
     */
    public String getLogin(@NonNull Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"853e3431f4e4ec2db0bd18702a6315ae",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"853e3431f4e4ec2db0bd18702a6315ae");
        }
        return BizPersistUtil.getLogin(context);
    }

    /**
     * 判断用户密码是否太弱
     *
     * @param context
     */
    public int isWeakPassword(@NonNull Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"5143dba466ee8b48244efe785cfb29fa",4611686018427387904L)){
            return (Integer)PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"5143dba466ee8b48244efe785cfb29fa");
        }
        return BizPersistUtil.isWeakPassword(context);
    }

    public void clearUser(@NonNull Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"7c9b8991397a462f06202bde23532160",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"7c9b8991397a462f06202bde23532160");
            return;
        }
        // The same local clearing logout performs after a server logout, but without contacting
        // the server or clearing added accounts.
        BizPersistUtil.clearUser(context);
    }


    /**
     * 设置测试环境还是线上环境
     *
     * @param isBetaEnv
     */
    public void setBetaEnv(boolean isBetaEnv) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Byte.valueOf(isBetaEnv ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"b5e0cddffd30b7d70df7deafc4b31fea",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isBetaEnv ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"b5e0cddffd30b7d70df7deafc4b31fea");
            return;
        }
        // Host and scheme are static, so the switch applies to later requests built through
        // BizHostInterceptor; beta uses plain http, production https, and the verification
        // provider is switched to match.
        BizHostInterceptor.HOST = isBetaEnv ? "account-beta.example"
                : "account.example";
        BizHostInterceptor.SCHEME = isBetaEnv ? "http"
                : "https";
        YodaVerificationProvider.switchBetaEnv(isBetaEnv);
    }

    /**
     * 设置账号密码布局对应资源id
     *
     * @param layoutId
     */
    public void setAccountLoginLayout(@LayoutRes int layoutId) {
        // Only stored; the value is not checked here as a valid layout.
        mAccountLoginLayoutId = layoutId;
    }

    /**
     * 获取账号密码布局对应资源id
     *
     * @return layoutId
     */
    @LayoutRes
    public int getAccountLoginLayoutId() {
        return mAccountLoginLayoutId;
    }


    /**
     * 设置Host，需带https://或http://前缀
     *
     * @param host .
     */
    public void setHost(String host) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{host},this,changeQuickRedirect,false,"1fcec31bebbbf4d293ceafd3c3a58f28",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{host},this,changeQuickRedirect,false,"1fcec31bebbbf4d293ceafd3c3a58f28");
            return;
        }
        // An empty or null host leaves the current host and scheme unchanged.
        if (!TextUtils.isEmpty(host)) {
            if (host.contains("https")) {
                BizHostInterceptor.SCHEME = "https";
                BizHostInterceptor.HOST = host.substring("https".length() + 3);
            } else {
                BizHostInterceptor.SCHEME = "http";
                BizHostInterceptor.HOST = host.substring("http".length() + 3);
            }
        }
    }

    /**
     * 设置登录回调
     *
     * @param loginCallback 登录回调
     */
    public void setLoginCallback(ILoginCallback loginCallback) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{loginCallback},this,changeQuickRedirect,false,"8db4c3f5e6a20d24e9573d4774133eaa",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{loginCallback},this,changeQuickRedirect,false,"8db4c3f5e6a20d24e9573d4774133eaa");
            return;
        }
        // Null is ignored, so the callback registered before stays in place.
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
    }

    /**
     * 设置是否显示租户输入
     *
     * @param showTenant
     */
    public void showTenantInput(boolean showTenant) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Byte.valueOf(showTenant ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"d20b9ed1d30af1cded98a9411aa2c324",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(showTenant ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,"d20b9ed1d30af1cded98a9411aa2c324");
            return;
        }
        // Goes onto the theme object current at call time, like the keep-password flag.
        BizThemeManager.THEME.setShowTenant(showTenant);
    }

    /**
     * 绑定租户id
     *
     * @param context
     */
    public void bindTenantId(Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"e3f312d151b36d538cc691e96dbe2a08",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"e3f312d151b36d538cc691e96dbe2a08");
            return;
        }
        BizPersistUtil.bindTenantId(context);
    }

    /**
     * 解绑租户id
     *
     * @param context
     */
    public void unbindTenantId(Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"cfcfe8017c8d8333846262d8e6d9a312",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"cfcfe8017c8d8333846262d8e6d9a312");
            return;
        }
        BizPersistUtil.unbindTenantId(context);
    }

    /**
     * 注册账号登录钩子
     *
     * @param accountLoginHook {@link EpassportAccountLoginHook}
     */
    public void registerEpassportAccountLoginHook(EpassportAccountLoginHook accountLoginHook) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{accountLoginHook},this,changeQuickRedirect,false,"112b21902b3c73a5fdffdb7a2d981b6c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{accountLoginHook},this,changeQuickRedirect,false,"112b21902b3c73a5fdffdb7a2d981b6c");
            return;
        }
        // The hook goes into the EpassportPlugins registry, shared by every user of that
        // singleton.
        EpassportPlugins.getInstance().registerEpassportLoginHook(accountLoginHook);
    }

    /**
     * 取消callback的注册
     */
    public void unregisterEpassportAccountLoginHook(){
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"e11a9349c03ceca39e4ce5e120d7776e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"e11a9349c03ceca39e4ce5e120d7776e");
            return;
        }
        // Takes no argument; the login hook held by EpassportPlugins is removed through
        // unregisterEpassportLoginHook.
        EpassportPlugins.getInstance().unregisterEpassportLoginHook();
    }

    public void registerEpassportAccountaddHook(EpassportAccountAddHook epassportAccountAddHook){
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{epassportAccountAddHook},this,changeQuickRedirect,false,"505e554a8b886bcaa605625793b1a7ac",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{epassportAccountAddHook},this,changeQuickRedirect,false,"505e554a8b886bcaa605625793b1a7ac");
            return;
        }
        // Also used by addAccount, which supplies a default hook when none is given.
        EpassportPlugins.getInstance().registerEpassportAccountaddHook(epassportAccountAddHook);
    }

    /**
     * 注册用户校验钩子
     *
     * @param epassportVerifyUserHook
     */
    public void registerEpassportVerifyUserHook(EpassportVerifyUserHook epassportVerifyUserHook) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{epassportVerifyUserHook},this,changeQuickRedirect,false,"019ddd6a74b4dae0ae0311e0e92b9c90",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{epassportVerifyUserHook},this,changeQuickRedirect,false,"019ddd6a74b4dae0ae0311e0e92b9c90");
            return;
        }
        EpassportPlugins.getInstance().registerEpassportVerifyUserHook(epassportVerifyUserHook);
    }

    /**
     * 取消callback的注册
     *
     * @param epassportVerifyUserHook .
     */
    public void unregisterEpassportVerifyUserHook(EpassportVerifyUserHook epassportVerifyUserHook) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{epassportVerifyUserHook},this,changeQuickRedirect,false,"f7228e60e621acec95a156c92902877b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{epassportVerifyUserHook},this,changeQuickRedirect,false,"f7228e60e621acec95a156c92902877b");
            return;
        }
        EpassportPlugins.getInstance().unregisterEpassportVerifyUserHook();
    }

    /**
     * 清理已添加账号的数据，不能在主线程中调用
     *
     * @param context 上下文
     */
    @WorkerThread
    public boolean clearAddAccount(Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"4a7696d30166c9a6f0bf85d6fa7a114c",4611686018427387904L)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"4a7696d30166c9a6f0bf85d6fa7a114c");
        }
        // Returns what DataSourcePlugins reports; logout calls this from its io-thread filter to
        // keep it off the main thread.
        return DataSourcePlugins.getInstance().clearAddAccount(context);
    }

    /**
     * 获取所有已添加的账号
     *
     * @param context 上下文
     * @return 用户集合
     */
    @WorkerThread
    public List<User> getAllUsers(Context context) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,"e02977f48b231cb1fe2a44e82f2824af",4611686018427387904L)){
            return (List)PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,"e02977f48b231cb1fe2a44e82f2824af");
        }
        // Marked for worker threads; the list comes straight from DataSourcePlugins.
        return DataSourcePlugins.getInstance().getAllUsers();
    }

    /**
     * 修改已添加账号的用户信息
     *
     * @param context 上下文
     * @param user 要修改的用户信息
     * @return 是否更新成功
     */
    public boolean changeUserName(Context context, User user) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context,user},this,changeQuickRedirect,false,"e00c1099cdff599cbd6888dfd508d4ec",4611686018427387904L)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{context,user},this,changeQuickRedirect,false,"e00c1099cdff599cbd6888dfd508d4ec");
        }
        // Returns the update result from DataSourcePlugins for the given user.
        return DataSourcePlugins.getInstance().changeAddAccountData(user);
    }

    /**
     * 设置环境，下标越界时使用下标0
     *
     * @param envIndex 环境下标
     */
    public void setEnv(int envIndex) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{envIndex},this,changeQuickRedirect,false,"63680c314aeb65bf0a219406dc954ada",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{envIndex},this,changeQuickRedirect,false,"63680c314aeb65bf0a219406dc954ada");
            return;
        }
        // Example: -1, or any index at or past hostArr.length, falls back to 0, so the host
        // becomes hostArr[0] with http.
        if (envIndex < 0 || envIndex >= EnvInfoHelper.hostArr.length) {
            envIndex = 0;
        }
        BizHostInterceptor.HOST = EnvInfoHelper.hostArr[envIndex];
        // Only index 4 uses https; every other index, including the fallback 0, uses http.
        BizHostInterceptor.SCHEME = (envIndex == 4) ? "https" : "http";
        // The verification provider receives the clamped index, not the original argument.
        YodaVerificationProvider.setYodaEnv(envIndex);
    }

    /**
     * Stored in AccountGlobal.mIForgotCallback by setForgotCallback, where a later non-null
     * callback replaces it.
     */
    public interface IForgotCallback {
        void onResetPasswordSuccess(FragmentActivity activity);
    }

    /**
     * Registered through signUp only while AccountGlobal holds no sign-up callback, so the first
     * one stays.
     */
    public interface ISignUpCallback {
        void onSignUpSuccess(FragmentActivity activity, User user);

        void onSignUpFailure(FragmentActivity activity, Throwable throwable);
    }

    /**
     * Registered through bindPhone only while none is held, so the first one stays.
     */
    public interface IBackPressedCallback {
        void onBackPressed(FragmentActivity activity, BizInfoResult bizInfoResult);
    }

    /**
     * Registered through bindPhone on the same first-one-stays rule as the back-pressed callback.
     */
    public interface IBindPhoneCallback {
        void onBindPhoneSuccess(FragmentActivity activity, BizInfoResult infoRes, String phone);

        void onBindPhoneFailure(FragmentActivity activity, Throwable throwable);
    }

    /**
     * accountLogin and mobileLogin call it on the main thread after their request; login,
     * customLogin and setLoginCallback only store it in AccountGlobal.
     */
    public interface ILoginCallback {
        /**
         * 登录成功后的回调，
         *
         * @param activity 登录Activity
         * @param user 用户信息
         */
        void onLoginSuccess(FragmentActivity activity, User user);

        /**
         * 登录失败后的回调
         * @param activity 登录Activity
         * @param exception 登录的错误异常信息
         */
        void onLoginFailure(FragmentActivity activity, BizApiException exception);
    }

    /**
     * Carries the same AccountLoginInfo and MobileLoginInfo types that accountLogin and
     * mobileLogin accept.
     */
    public interface LoginBtnClickListener {
        /**
         * 账号密码登录点击的回调
         *
         * @param accountLoginInfo 账号登录的有关信息
         */
        void onAccountLoginClick(AccountLoginInfo accountLoginInfo);

        /**
         * 手机验证码登录点击的回调
         *
         * @param mobileLoginInfo 手机登录的有关信息
         */
        void onMobileLoginClick(MobileLoginInfo mobileLoginInfo);
    }

    /**
     * install copies getLogDebug once and hands the object to AsyncFetchParam; getFingerPrint and
     * getUUID declare IOException, so implementations may throw while reading them.
     */
    public interface IRequiredParams {
        int getPartType();

        String getAppVersion();

        int getBgSource();

        String getFingerPrint() throws IOException;

        String getUUID() throws IOException;

        String getAppKey();

        String getAppSecret();

        String getSubBrandWaimaiAppKey();
        String getSubBrandWaimaiAppSecret();

        String getBizServicePhone();

        boolean getLogDebug();
    }
}
