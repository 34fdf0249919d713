/*
 * Finishes a login once credentials are accepted. login stores the user in the AccountManager,
 * reports the session and starts LoginRequest with an anonymous AccountTypeCallback. On success,
 * that callback queries the account type with the account token, and LoginSuccessAction or
 * LoginErrorAction hands the result to onAccountTypeLoaded or onAccountTypeFailed. Each of those
 * paths ends in one of two ways: applyAccountInfo with fresh data or with info cached under
 * "me_account_info", or a logout to "home". applyAccountInfo sets cookies, language and tunnel
 * state by userIdentity and caches the info, then navigateAfterLogin routes to redirectUrl and
 * finishes the activity.
 */
package com.sankuai.mhotel.biz.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.titans.utils.CookieUtil;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.biz.home.model.MEAccountInfo;
import com.sankuai.mhotel.biz.home.model.MEAccountTypeModel;
import com.sankuai.mhotel.biz.mine.LogoutHelper;
import com.sankuai.mhotel.egg.component.activity.RxBaseActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.global.UriRouter;
import com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionManager;
import com.sankuai.mhotel.egg.service.json.JsonGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.abhorn.NetworkTunnerHorn;
import com.sankuai.mhotel.egg.service.request.login.LoginRequest;
import com.sankuai.mhotel.egg.service.usercenter.AccountManager;
import com.sankuai.mhotel.egg.utils.AccountInfoLoader;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.StatisticsHelper;
import com.sankuai.mhotel.egg.utils.HttpTunnelLocator;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录回调处理器
 */
public class AccountLoginHandler {
    /**
     * Passed to every PatchProxy.isSupport check in this class; whenever such a check returns
     * true, the call goes to accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to LoginRequest and, when non-empty, copied into the "awakenUri" extra of the intent
     * started after login.
     */
    private String awakenUri;
    /**
     * Shared session holder: login stores the user in it, its token feeds the account-type query
     * and the session cookies, and its login state and user id drive tracking and navigation.
     */
    private AccountManager account;
    /**
     * Route opened after login, also passed to LoginRequest; the value "just_finish" means the
     * activity finishes without opening anything.
     */
    private String redirectUrl;

    /**
     * 登录校验回调，额外处理账号类型查询的结果
     */
    abstract static class AccountTypeCallback implements LoginRequest.Callback {
        /**
         * Called by LoginSuccessAction with the account-type response once the query emits it.
         */
        abstract void onAccountTypeLoaded(RxBaseActivity activity, User user, WeakReference reference, MEAccountTypeModel model);

        /**
         * Called by LoginErrorAction with the error when the account-type query fails.
         */
        abstract void onAccountTypeFailed(RxBaseActivity activity, User user, WeakReference reference, Throwable error);
    }

    /**
     * Static accessor so the anonymous callback inside login can read the account token from its
     * enclosing handler.
     */
    public static AccountManager getAccount(AccountLoginHandler accountLoginHandler) {
        return accountLoginHandler.account;
    }

    /**
     * Stores the three values that every later step reads; this class never reassigns them
     * afterwards.
     */
    public AccountLoginHandler(AccountManager accountManager, String redirectUrl, String awakenUri) {
        Object[] objArr = {accountManager, redirectUrl, awakenUri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c45de92be9ca96f126241f0f14c920ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c45de92be9ca96f126241f0f14c920ff");
            return;
        }
        this.account = accountManager;
        this.redirectUrl = redirectUrl;
        this.awakenUri = awakenUri;
    }

    /**
     * The order matters: the user is stored on the account and the session is reported before
     * LoginRequest runs, so the account handed to the request already holds this user.
     */
    public void login(final RxBaseActivity rxBaseActivity, final User user) {
        Object[] objArr = {rxBaseActivity, user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1545135804cc50365db11226798c8202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1545135804cc50365db11226798c8202");
            return;
        }
        this.account.setUser(user);
        initUserSession(user);
        // A weak reference to the activity travels through the callbacks; onBadAccount and
        // navigateAfterLogin open screens from whatever get() returns at that time.
        final WeakReference weakReference = new WeakReference(rxBaseActivity);
        // Which callback method fires depends on the request outcome; onSuccess starts the second,
        // account-type step.
        LoginRequest.request(rxBaseActivity, this.account, this.redirectUrl, this.awakenUri, new AccountTypeCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            // Opens the bad-account screen with the code from the request, but only while the
            // weakly held activity is still alive; otherwise nothing happens.
            @Override
            public void onBadAccount(int code) {
                Object[] objArr2 = {Integer.valueOf(code)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "65f8ebb25b2ff4cfe88e27b6de6eb5b5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "65f8ebb25b2ff4cfe88e27b6de6eb5b5");
                } else if (weakReference == null || weakReference.get() == null) {
                } else {
                    MHotelBadAccountActivity.launch((Activity) weakReference.get(), code);
                }
            }

            // Queries the account type with the fixed arguments 3, "HOTEL_EXTENDS", the account
            // token and "Epassport"; nothing is done when the activity is null.
            @Override
            public void onSuccess() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "af33bcbafc7b2c2cf7cab64977414175", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "af33bcbafc7b2c2cf7cab64977414175");
                } else if (rxBaseActivity == null) {
                } else {
                    // The query is tied to the activity's lifecycle, runs on the io scheduler and
                    // delivers on the main thread, so the follow-up handlers can touch UI; the
                    // emitted model goes to LoginSuccessAction and errors go to LoginErrorAction,
                    // both carrying this callback.
                    ApiClientHub.getInstance(rxBaseActivity).getAccountType(3, "HOTEL_EXTENDS", AccountLoginHandler.getAccount(AccountLoginHandler.this).getToken(), "Epassport").compose(rxBaseActivity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginSuccessAction(this, rxBaseActivity, user, weakReference), new LoginErrorAction(this, rxBaseActivity, user, weakReference));
                }
            }

            // A response is accepted only when the model is non-null, its code is 10000 and it has
            // data with merchant account info; any other response is reported and then handled
            // like a failed query.
            @Override
            public final void onAccountTypeLoaded(RxBaseActivity activity, User loginUser, WeakReference reference, MEAccountTypeModel model) {
                int i;
                Object[] objArr2 = {activity, loginUser, reference, model};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "4e16f355434414fa5f2005698a2f47f0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "4e16f355434414fa5f2005698a2f47f0");
                } else if (model == null || model.getCode() != 10000 || model.getData() == null || model.getData().getMerchantAccountInfo() == null) {
                    // The reported code falls back to 0 when the model is null or its code is 0,
                    // and the message stays empty without an error message; e.g. code 20001 with
                    // message "x" is reported as 20001, "x", and a null model as 0, "".
                    String message = "";
                    if (model == null || model.getCode() == 0) {
                        i = 0;
                    } else {
                        i = model.getCode();
                    }
                    if (model != null && model.getError() != null && model.getError().message != null) {
                        message = model.getError().message;
                    }
                    AccountLoginHandler.this.reportLoginError(i, message);
                    // Falls back to the info cached under "me_account_info", the same key
                    // applyAccountInfo writes; without a cached value it logs out to "home",
                    // provided an activity was given.
                    MEAccountInfo loadAccountInfo = AccountInfoLoader.loadAccountInfo("me_account_info");
                    if (loadAccountInfo != null) {
                        AccountLoginHandler.this.applyAccountInfo(loadAccountInfo, activity, loginUser, reference);
                    } else if (activity == null) {
                    } else {
                        LogoutHelper.logoutWithTarget(activity, "home");
                    }
                } else {
                    // The response's data object is used directly as the account info.
                    AccountLoginHandler.this.applyAccountInfo(model.getData(), activity, loginUser, reference);
                }
            }

            // Reports the error with code -99 and the root cause message, then uses the same
            // cached-info fallback as onAccountTypeLoaded, showing a failure toast before the
            // logout.
            @Override
            public final void onAccountTypeFailed(RxBaseActivity activity, User loginUser, WeakReference reference, Throwable error) {
                Object[] objArr2 = {activity, loginUser, reference, error};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "68f33f7aca58f6f1ec5db0c08ed82370", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "68f33f7aca58f6f1ec5db0c08ed82370");
                    return;
                }
                AccountLoginHandler.this.reportLoginError(-99, ThrowableUtils.getRootCauseMessage(error));
                MEAccountInfo loadAccountInfo = AccountInfoLoader.loadAccountInfo("me_account_info");
                if (loadAccountInfo != null) {
                    AccountLoginHandler.this.applyAccountInfo(loadAccountInfo, activity, loginUser, reference);
                } else if (activity == null) {
                } else {
                    ToastUtils.showToast("网络请求失败");
                    LogoutHelper.logoutWithTarget(activity, "home");
                }
            }
        });
    }

    /**
     * Sends one metric count for the failed account lookup; the code and message are formatted
     * into the error_info tag, e.g. "code:-99, error info:timeout".
     */
    public void reportLoginError(int code, String message) {
        Object[] objArr = {Integer.valueOf(code), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43d1baa42c2e6f93b1ee9253d2cdc692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43d1baa42c2e6f93b1ee9253d2cdc692");
        } else {
            MCMetricsData.obtain().addValue("MEAppCoreExceptionQueryAccountInfo", 1).addTag("error_info", String.format("code:%d, error info:%s", Integer.valueOf(code), message)).addTag("origin_page", "com.sankuai.mhotel.biz.login.MHotelLoginCallback").addTag("app_version", "5.8.5").addTag("platform", "android").send();
        }
    }

    /**
     * accountInfo.getMerchantAccountInfo() is read without a null check, so callers must pass info
     * whose merchant info is set. Navigation at the end uses the weak reference, not the
     * rxBaseActivity argument.
     */
    public void applyAccountInfo(MEAccountInfo accountInfo, RxBaseActivity rxBaseActivity, User user, WeakReference<RxBaseActivity> weakReference) {
        Object[] objArr = {accountInfo, rxBaseActivity, user, weakReference};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6aedb4a6ef77b04953c657d50cf5e699", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6aedb4a6ef77b04953c657d50cf5e699");
            return;
        }
        // userIdentity selects every branch below. For 102: no agbsid cookie; it is outside
        // 104–106, so zh-CN is saved and applied and the tunnel is disabled; cooperation type "1".
        // For 105: agbsid is set; the tunnel is disabled if NetworkTunnerHorn is enabled,
        // otherwise locating starts; cooperation type "0".
        int i = accountInfo.getMerchantAccountInfo().userIdentity;
        if (i != 101 && i != 102) {
            // agbsid carries the token for every identity except 101 and 102.
            CookieUtil.setCookie(new HttpCookie("agbsid", this.account.getToken()));
        }
        // These three cookies are set for every identity; mebsid also carries the account token.
        CookieUtil.setCookie(new HttpCookie("mebsid", this.account.getToken()));
        CookieUtil.setCookie(new HttpCookie("melogintype", "Epassport"));
        CookieUtil.setCookie(new HttpCookie("logintype", "Epassport"));
        // Identities 104, 105 and 106 keep their current language and only have their tunnel state
        // decided here.
        if (i == 104 || i == 105 || i == 106) {
            if (NetworkTunnerHorn.isEnabled()) {
                HttpTunnelLocator.setTunnelEnabled(false);
            } else {
                HttpTunnelLocator.startLocate(rxBaseActivity);
            }
        } else {
            // All other identities are switched to zh-CN, the language is applied to this activity
            // and the tunnel is turned off.
            LanguageUtils.saveLanguage(rxBaseActivity, "zh-CN");
            LanguageUtils.applyLanguage(rxBaseActivity);
            HttpTunnelLocator.setTunnelEnabled(false);
        }
        // Both branches write the key, so any earlier cooperation type is always replaced: "1" for
        // identity 102, "0" otherwise.
        if (i == 102) {
            MCShareCacheManager.instance().setShareStorage("mhotel_acctCooperationType", "1");
        } else {
            MCShareCacheManager.instance().setShareStorage("mhotel_acctCooperationType", "0");
        }
        // Caches the info as Gson JSON under "me_account_info", which the login callbacks read
        // back when a later account-type query fails.
        MCShareCacheManager.instance().setShareStorage("me_account_info", JsonGsonProvider.getInstance().get().toJson(accountInfo), 1);
        navigateAfterLogin(user, weakReference.get());
    }

    /**
     * Tracks the login and notifies channel promotion, then opens the redirect target when
     * allowed; it records the user id and finishes the activity on every path.
     */
    private void navigateAfterLogin(User user, Activity activity) {
        Object[] objArr = {user, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "364daa9e00692c3e69a227b220b655ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "364daa9e00692c3e69a227b220b655ed");
            return;
        }
        HashMap hashMap = new HashMap();
        // biz_id is the account's user id, or 0 when account is null.
        hashMap.put("biz_id", Long.valueOf(this.account != null ? this.account.getUserId() : 0L));
        StatisticsHelper.trackClickForPage("b_hotel_pms_ojlv6158_mc", hashMap, "c_hotel_pms_lijrqjjv");
        ChannelPromotionManager.getInstance(MHotelApplication.getInstance()).onLogin();
        // With "just_finish", or when the account is not logged in, no activity is started, but
        // the activity still finishes below.
        if (this.account != null && this.account.isLoggedIn() && !"just_finish".equals(this.redirectUrl)) {
            Intent intent = null;
            try {
                // If routing throws ActivityNotFoundException, an intent for MainActivity is built
                // instead with the same flags, 67108864.
                intent = new UriRouter.RouteBuilder(this.redirectUrl).toIntent();
                intent.setFlags(67108864);
            } catch (ActivityNotFoundException e) {
                intent = new Intent(activity, MainActivity.class);
                intent.setFlags(67108864);
            }
            if (!TextUtils.isEmpty(this.awakenUri)) {
                intent.putExtra("awakenUri", this.awakenUri);
            }
            activity.startActivity(intent);
        }
        // Stores the user's bizAcctId, as a string, as the storage user id before the activity
        // finishes.
        CIPStorageCenter.updateUserId(String.valueOf(user.getBizAcctId()), activity.getApplicationContext());
        activity.finish();
    }

    /**
     * Reports the user and uploads the token through AppInfo2; login calls this before
     * LoginRequest starts.
     */
    private void initUserSession(User user) {
        Object[] objArr = {user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78dab833b9ad65de5f8c7388d3e1620a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78dab833b9ad65de5f8c7388d3e1620a");
            return;
        }
        AppInfo2.reportUser(user);
        AppInfo2.uploadToken();
    }
}
