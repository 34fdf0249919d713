/*
 * Finishes a merchant login. It stores the user in the shared UserCenter2, reports the session and
 * runs LoginCheck. It then asks for the account type and applies it as cookies, language,
 * HTTP-tunnel settings and shared-storage values before routing to the redirect target. Control
 * runs login → LoginCheck callback → onProceed → account-type request → handleAccountType or
 * handleAccountFailure → applyAccountInfo → navigateAfterLogin, which finishes the activity. If
 * the query fails or returns unusable data, the account info cached under "me_account_info" is
 * used instead, and with no cache the user is logged out to "home".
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
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.abhorn.NetworkTunnerHorn;
import com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.request.login.LoginCheck;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.AccountInfoUtils;
import com.sankuai.mhotel.egg.utils.HttpTunnelLocator;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MHotelLoginCallback {

    /**
     * Static patch hook read at the top of every method; when PatchProxy reports a patch for a
     * method, accessDispatch runs it instead of the body and the method returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared account whose token is sent with the account-type query and written into the login
     * cookies.
     */
    private UserCenter2 account;
    /**
     * Route turned into the intent after login; the value "just_finish" skips navigation but the
     * activity is still finished.
     */
    private String redirectUri;
    /**
     * Passed on as the "awakenUri" extra of whichever intent is started, only when non-empty.
     */
    private String awakenUri;

    /**
     * Static accessor so the anonymous LoginCheck callback can read the token from the enclosing
     * instance.
     */
    public static UserCenter2 getAccount(MHotelLoginCallback callback) {
        return callback.account;
    }

    public MHotelLoginCallback(UserCenter2 account, String redirectUri, String awakenUri) {
        Object[] objArr = {account, redirectUri, awakenUri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c45de92be9ca96f126241f0f14c920ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c45de92be9ca96f126241f0f14c920ff");
            return;
        }
        this.account = account;
        this.redirectUri = redirectUri;
        this.awakenUri = awakenUri;
    }

    /**
     * Entry point once the passport returns a user; the user is set on the account before the
     * check so that the token sent later belongs to this user.
     */
    public void login(final RxBaseActivity activity, final User user) {
        Object[] objArr = {activity, user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1545135804cc50365db11226798c8202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1545135804cc50365db11226798c8202");
            return;
        }
        this.account.setUser(user);
        // Runs before LoginCheck, so the user is reported and the token uploaded even if the check
        // later routes to the bad-account screen.
        saveUserSession(user);
        // Held weakly so the pending check and request do not keep the activity alive; onResult
        // and navigation read it through this reference.
        final WeakReference<RxBaseActivity> activityRef = new WeakReference<>(activity);
        LoginCheck.checkLogin(activity, this.account, this.redirectUri, this.awakenUri, new LoginCheck.LoginCheckCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProceed() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af33bcbafc7b2c2cf7cab64977414175", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af33bcbafc7b2c2cf7cab64977414175");
                    return;
                }
                if (activity == null) {
                    return;
                }
                // Account-type query made with the freshly set token; the literal arguments are
                // passed as they stand.
                Observable<MEAccountTypeModel> accountType = ApiClientHub.getInstance(activity).getAccountType(3, "HOTEL_EXTENDS", getAccount(MHotelLoginCallback.this).getToken(), "Epassport");
                RxBaseActivity rxBaseActivity = activity;
                // The request runs on the io scheduler and delivers on the main thread, because
                // the handlers set cookies and language and start activities; bindToLifecycle ties
                // the subscription to the activity's lifecycle.
                accountType.compose(rxBaseActivity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(model -> handleAccountType(activity, user, activityRef, model), error -> handleAccountFailure(activity, user, activityRef, error));
            }

            // Success handler; a response counts as usable only when it is non-null, its code is
            // 10000 and it carries data with merchant account info.
            public final void handleAccountType(RxBaseActivity rxGaiaActivity, User user, WeakReference<RxBaseActivity> weakReference, MEAccountTypeModel result) {
                RxBaseActivity rxGaiaActivity2 = rxGaiaActivity;
                WeakReference<RxBaseActivity> weakReference2 = weakReference;
                MEAccountTypeModel mEAccountTypeModel = result;
                Object[] objArr = {rxGaiaActivity2, user, weakReference2, mEAccountTypeModel};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e16f355434414fa5f2005698a2f47f0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e16f355434414fa5f2005698a2f47f0");
                    return;
                }
                if (mEAccountTypeModel == null || result.getCode() != 10000 || result.getData() == null || result.getData().getMerchantAccountInfo() == null) {
                    // Error code for the metric: a null result or code 0 gives 0, while a response
                    // with code 500 reports 500.
                    int errorCode = (result == null || result.getCode() == 0) ? 0 : result.getCode();
                    // An empty string stands in when the response, its error or the error message
                    // is missing.
                    String errorMsg = (result == null || result.getError() == null || result.getError().message == null) ? "" : result.getError().message;
                    MHotelLoginCallback.this.reportAccountError(errorCode, errorMsg);
                    // fall back to the account info cached from the last successful query
                    MEAccountInfo local = AccountInfoUtils.getAccountInfo("me_account_info");
                    if (local != null) {
                        MHotelLoginCallback.this.applyAccountInfo(local, rxGaiaActivity, user, weakReference);
                    } else if (rxGaiaActivity != null) {
                        LogoutHelper.logoutWithTarget(rxGaiaActivity, "home");
                    }
                } else {
                    MHotelLoginCallback.this.applyAccountInfo(mEAccountTypeModel.getData(), rxGaiaActivity, user, weakReference2);
                }
            }

            // Transport failure handler; it follows the same cached-info fallback as an unusable
            // response.
            public final void handleAccountFailure(RxBaseActivity rxGaiaActivity, User user, WeakReference<RxBaseActivity> weakReference, Throwable e) {
                RxBaseActivity rxGaiaActivity2 = rxGaiaActivity;
                WeakReference<RxBaseActivity> weakReference2 = weakReference;
                Object[] objArr = {rxGaiaActivity2, user, weakReference2, e};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68f33f7aca58f6f1ec5db0c08ed82370", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68f33f7aca58f6f1ec5db0c08ed82370");
                    return;
                }
                // Code -99 keeps transport failures apart from server codes in the metric, with
                // the throwable's root-cause message as text.
                MHotelLoginCallback.this.reportAccountError(-99, ThrowableUtils.getRootCauseMessage(e));
                MEAccountInfo accountInfo = AccountInfoUtils.getAccountInfo("me_account_info");
                if (accountInfo != null) {
                    MHotelLoginCallback.this.applyAccountInfo(accountInfo, rxGaiaActivity, user, weakReference);
                } else if (rxGaiaActivity != null) {
                    // The toast appears only when there is no cached account info to fall back on,
                    // just before logging out.
                    ToastUtils.showToast("网络请求失败");
                    LogoutHelper.logoutWithTarget(rxGaiaActivity, "home");
                }
            }

            @Override
            public void onResult(int result) {
                Object[] objArr = {new Integer(result)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65f8ebb25b2ff4cfe88e27b6de6eb5b5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65f8ebb25b2ff4cfe88e27b6de6eb5b5");
                } else if (activityRef != null && activityRef.get() != null) {
                    MHotelBadAccountActivity.launch((Activity) activityRef.get(), result);
                }
            }

        });
    }

    /**
     * Sends one count of the account-query failure metric, tagged for example "code:500, error
     * info:timeout" together with page, version and platform tags.
     */
    public void reportAccountError(int errorCode, String errorMsg) {
        Object[] objArr = {Integer.valueOf(errorCode), errorMsg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43d1baa42c2e6f93b1ee9253d2cdc692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43d1baa42c2e6f93b1ee9253d2cdc692");
            return;
        }
        MCMetricsData.obtain().addValue("MEAppCoreExceptionQueryAccountInfo", 1).addTag("error_info", String.format("code:%d, error info:%s", new Object[]{Integer.valueOf(errorCode), errorMsg})).addTag("origin_page", "com.sankuai.mhotel.biz.login.MHotelLoginCallback").addTag("app_version", "6.1.10").addTag("platform", "android").send();
    }

    /**
     * Applies account info from either the fresh response or the cache; userIdentity from its
     * merchant account info drives the cookie, language/tunnel and cooperation-type choices below.
     */
    public void applyAccountInfo(MEAccountInfo accountInfo, RxBaseActivity activity, User user, WeakReference<RxBaseActivity> activityRef) {
        Object[] objArr = {accountInfo, activity, user, activityRef};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6aedb4a6ef77b04953c657d50cf5e699", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6aedb4a6ef77b04953c657d50cf5e699");
            return;
        }
        int userIdentity = accountInfo.getMerchantAccountInfo().userIdentity;
        // Identities 101 and 102 get no "agbsid" cookie; any other identity gets it with the
        // account token.
        if (!(userIdentity == 101 || userIdentity == 102)) {
            CookieUtil.setCookie(new HttpCookie("agbsid", this.account.getToken()));
        }
        // These three cookies are set for every identity.
        CookieUtil.setCookie(new HttpCookie("mebsid", this.account.getToken()));
        CookieUtil.setCookie(new HttpCookie("melogintype", "Epassport"));
        CookieUtil.setCookie(new HttpCookie("logintype", "Epassport"));
        // Identities outside 104–106 are forced to zh-CN and the tunnel is turned off; for example
        // 101 takes this branch.
        if (userIdentity != 104 && userIdentity != 105 && userIdentity != 106) {
            LanguageUtils.saveLanguage(activity, "zh-CN");
            LanguageUtils.applyLanguage(activity);
            HttpTunnelLocator.setTunnelEnabled(false);
        } else if (NetworkTunnerHorn.isForceCloseHttp()) {
            HttpTunnelLocator.setTunnelEnabled(false);
        } else {
            HttpTunnelLocator.startLocate(activity);
        }
        // Only identity 102 stores cooperation type "1"; every other identity stores "0".
        if (userIdentity == 102) {
            MCShareCacheManager.instance().setShareStorage("mhotel_acctCooperationType", "1");
        } else {
            MCShareCacheManager.instance().setShareStorage("mhotel_acctCooperationType", "0");
        }
        // Caches the applied info as JSON under the same key that the failure paths pass to
        // AccountInfoUtils, so the next failed query can fall back to it.
        MCShareCacheManager.instance().setShareStorage("me_account_info", MHotelGsonProvider.getInstance().get().toJson(accountInfo));
        navigateAfterLogin(user, activityRef.get());
    }

    /**
     * Last step of the chain: it reports the login, fetches promotions, optionally opens the
     * redirect target, records the user id and finishes the login activity.
     */
    private void navigateAfterLogin(User user, Activity activity) {
        Object[] objArr = {user, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "364daa9e00692c3e69a227b220b655ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "364daa9e00692c3e69a227b220b655ed");
            return;
        }
        HashMap<String, Object> ids = new HashMap<>();
        UserCenter2 userCenter = this.account;
        // The user id is reported as biz_id, with 0 when there is no account.
        ids.put("biz_id", Long.valueOf(userCenter != null ? userCenter.getUserId() : 0));
        StatisticsReporter.reportClickWithParams("b_hotel_pms_ojlv6158_mc", ids, "c_hotel_pms_lijrqjjv");
        ChannelPromotionManager.getInstance(MHotelApplication.getInstance()).fetchPromotion();
        UserCenter2 currentUserCenter = this.account;
        // Navigation happens only for a logged-in account and a redirectUri other than
        // "just_finish".
        if (currentUserCenter != null && currentUserCenter.isLoggedIn() && !"just_finish".equals(this.redirectUri)) {
            Intent intent = null;
            try {
                // If building the intent from redirectUri throws ActivityNotFoundException,
                // MainActivity is used instead; both intents clear the top of the stack.
                intent = new UriRoutes.ImhotelUriBuilder(this.redirectUri).toIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } catch (ActivityNotFoundException e) {
                intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if (!TextUtils.isEmpty(this.awakenUri)) {
                intent.putExtra("awakenUri", this.awakenUri);
            }
            // Starting can still fail for a routed intent, so a second fallback builds a fresh
            // MainActivity intent and copies awakenUri to it.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent mainIntent = new Intent(activity, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!TextUtils.isEmpty(this.awakenUri)) {
                    mainIntent.putExtra("awakenUri", this.awakenUri);
                }
                activity.startActivity(mainIntent);
            }
        }
        // Storage is keyed by the biz account id rather than the passport user id, and this
        // happens before the activity finishes.
        CIPStorageCenter.updateUserId(String.valueOf(user.getBizAcctId()), activity.getApplicationContext());
        activity.finish();
    }

    /**
     * Reports the user and uploads the token through AppInfo2 before any account check runs.
     */
    private void saveUserSession(User user) {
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
