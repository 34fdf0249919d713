package com.sankuai.mhotel.biz.debug;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.mrn.debug.MRNTestUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.login.EPassportLoginPresenter;
import com.meituan.epassport.base.login.IEPassportLoginView;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.login.MHotelLoginCallback;
import com.sankuai.mhotel.biz.welcome.WelcomeActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.appswitcher.impl.shark.SharkSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.PrefixUrlInterceptor;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DebugIntentHandler {
    /**
     * Passed to PatchProxy.isSupport by the static methods. Each anonymous class below declares
     * its own field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean handleDebugIntent(final WelcomeActivity activity, Intent intent) {
        Object[] objArr = {activity, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "fb6ca0167f79de218eea95a36ffd7f1e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "fb6ca0167f79de218eea95a36ffd7f1e")).booleanValue();
        } else if (!"undefined".equals(AppInfo2.channel)) {
            return false;
        } else {
            if (intent == null) {
                return false;
            }
            if (intent.hasExtra("closeComet")) {
                // Boolean.valueOf gives true only for "true" in any letter case. A missing value,
                // null or any other string gives false, and the result is stored with the devmode
                // preferences.
                SharkSwitcher.setHttpTunnel(Boolean.valueOf(intent.getStringExtra("closeComet")), (SharedPreferences) DataModuleManager.getInstance().getByName("devmode"));
            }
            if (intent.hasExtra("env_mrnEvaTest")) {
                String stringExtra = intent.getStringExtra("env_mrnEvaTest");
                // Only the exact string "1" selects the test environment. "0", an empty string or
                // null all select product.
                String str = "1".equals(stringExtra) ? "test" : "product";
                try {
                    MRNBundleEnvironment.setCheckUpdateEnv(activity, str);
                } catch (Throwable th) {
                    ToastUtil.show(activity.getApplicationContext(), "切换mrnEvaTest失败");
                }
            }
            if (intent.hasExtra("env_lock_mrn_bundle")) {
                // Captured so the deferred Runnable holds the application context rather than the
                // activity, which this method may finish before the Runnable runs.
                final Context applicationContext = activity.getApplicationContext();
                // The JSON is parsed inside the Runnable, not here, so a malformed extra cannot
                // make handleDebugIntent itself throw. Parsing waits until
                // executeWhenBaseInitialized runs the task.
                MRNBundleManager.createInstance(activity.getApplicationContext()).executeWhenBaseInitialized(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "dfd9cc940bc3a98400cb5c3fc6dda718", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "dfd9cc940bc3a98400cb5c3fc6dda718");
                            return;
                        }
                        try {
                            JSONObject jSONObject = new JSONObject(intent.getStringExtra("env_lock_mrn_bundle"));
                            // Only a payload whose plat is exactly "android" is applied. A missing
                            // plat throws JSONException and ends in the toast below.
                            if ("android".equals(jSONObject.getString("plat"))) {
                                // Test entries are locked before product entries, and if the test
                                // list throws, the product list is never read. Either key may be
                                // absent, because optJSONArray then returns null and
                                // lockEachBundle ignores a null array.
                                DebugIntentHandler.lockBundles(applicationContext, jSONObject.optJSONArray("bundle_list_test_env"), "test");
                                DebugIntentHandler.lockBundles(applicationContext, jSONObject.optJSONArray("bundle_list_prod_env"), "product");
                            }
                        } catch (JSONException e) {
                            ToastUtil.show(applicationContext, "锁定bundle失败");
                        }
                    }
                });
            }
            String stringExtra2 = intent.getStringExtra("signin");
            // Any non-empty value except "false" (ignoring case) starts a login, so "true", "1" or
            // even "no" all sign in. The account and password are passed exactly as read, even
            // when absent.
            if (!TextUtils.isEmpty(stringExtra2) && !"false".equalsIgnoreCase(stringExtra2)) {
                String stringExtra3 = intent.getStringExtra("account");
                String stringExtra4 = intent.getStringExtra("password");
                final UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                // Created once, outside the view, so that onLoginSuccess can hand the built User
                // to it along with the activity.
                final MHotelLoginCallback mHotelLoginCallback = new MHotelLoginCallback(userCenter2, "home", null);
                new EPassportLoginPresenter(new IEPassportLoginView() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void onNeedBindPhone(AccountInfoNew accountInfoNew, String str) {
                    }

                    public void showLoading() {
                    }

                    public void hideLoading() {
                    }

                    // The presenter gets the welcome activity as its host. The empty callbacks
                    // mean that SMS, binding and account-choice steps get no response here.
                    public FragmentActivity getFragmentActivity() {
                        return activity;
                    }

                    public void onLoginFailed(Throwable th) {
                        Object[] objArr = {th};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "1bac6330345f54e4836578bf7bf5e0df", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "1bac6330345f54e4836578bf7bf5e0df");
                            return;
                        }
                        ToastUtils.showToast("登陆失败");
                    }

                    // A model without a business account counts as a failure. A model that has an
                    // account but no access token still reaches login, carrying the blank User
                    // that buildUser returns in that case.
                    public void onLoginSuccess(TokenBaseModel tokenBaseModel) {
                        Object[] objArr = {tokenBaseModel};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "6439cab991dfcaba1cb66964d0294d82", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "6439cab991dfcaba1cb66964d0294d82");
                        } else if (tokenBaseModel == null || tokenBaseModel.getBizAcct() == null) {
                            ToastUtils.showToast("登陆失败");
                        } else {
                            User user = DebugIntentHandler.toUser(tokenBaseModel);
                            mHotelLoginCallback.login(activity, user);
                        }
                    }

                    public void accountNotExisted(String str) {
                        Object[] objArr = {str};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "86713c0509fcb7a16f8d69b297ceccf8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "86713c0509fcb7a16f8d69b297ceccf8");
                            return;
                        }
                        ToastUtils.showToast("登陆失败");
                    }

                    public void onSendSmsSuccess() {
                    }

                    public void onSendSmsFailed(Throwable th) {
                    }

                    public void onNeedChooseAccount(MobileInfoNew mobileInfoNew, MobileSwitchResponse mobileSwitchResponse, String str, String str2) {
                    }

                    public void onNationBindSuccess() {
                    }

                    public void onNationBindFail(Throwable th) {
                    }

                    public void onWxBindSuccess() {
                    }

                    public void onWxBindFail(Throwable th) {
                    }
                }).accountLogin(stringExtra3, stringExtra4, false);
            }
            String stringExtra5 = intent.getStringExtra("mock");
            // A missing or empty mock extra turns the prefix interceptor off. Any non-empty value
            // turns it on and becomes the prefix.
            if (TextUtils.isEmpty(stringExtra5)) {
                PrefixUrlInterceptor.setEnabled(false);
            } else {
                PrefixUrlInterceptor.setEnabled(true);
                PrefixUrlInterceptor.setPrefix(stringExtra5);
            }
            // The flag is reset to false first and set to true only when the deep link below is
            // actually launched, so it reflects the current launch alone.
            HomePrefs.saveQaTestNotShow417Dialog(false);
            String stringExtra6 = intent.getStringExtra("env_urlScheme");
            if (!TextUtils.isEmpty(stringExtra6) && stringExtra6.startsWith("imhotel://")) {
                Uri parse = Uri.parse(stringExtra6);
                Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                // A null result from resolveActivity means no activity handles the URL. In that
                // case nothing is started and the welcome activity stays open.
                if (intent2.resolveActivity(activity.getPackageManager()) != null) {
                    HomePrefs.saveQaTestNotShow417Dialog(true);
                    activity.startActivity(intent2);
                    activity.finish();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Public entry used by the login view. It delegates to buildUser unchanged.
     */
    public static User toUser(TokenBaseModel tokenBaseModel) {
        return buildUser(tokenBaseModel);
    }

    private static User buildUser(TokenBaseModel tokenBaseModel) {
        Object[] objArr = {tokenBaseModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "d506e0e3ae2fe37428812e05730d87e1", 4611686018427387904L)) {
            return (User) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d506e0e3ae2fe37428812e05730d87e1");
        }
        User user = new User();
        // Returns a blank User rather than null when the model, its account or its token is
        // missing. Fields are therefore either all copied or none are.
        if (tokenBaseModel == null || tokenBaseModel.getBizAcct() == null || tokenBaseModel.getAccessToken() == null) {
            return user;
        }
        AccountInfo bizAcct = tokenBaseModel.getBizAcct();
        AccessToken accessToken = tokenBaseModel.getAccessToken();
        // Token fields come from the access token and identity fields from the business account.
        // Values are copied as returned, with no checks.
        user.setAccessToken(accessToken.getAccessToken());
        user.setRefreshToken(accessToken.getRefreshToken());
        user.setRefreshIn(accessToken.getRefreshIn());
        user.setExpireIn(accessToken.getExpireIn());
        user.setBizAcctId(bizAcct.getId());
        user.setLogin(bizAcct.getLogin());
        user.setBgSources(bizAcct.getBgSources());
        user.setMaskMobile(bizAcct.getMaskMobile());
        user.setContact(bizAcct.getContact());
        user.setName(bizAcct.getName());
        return user;
    }

    /**
     * handleDebugIntent passes "test" or "product" as str. A null array does nothing.
     */
    public static void lockBundles(Context context, JSONArray jSONArray, String str) throws JSONException {
        lockEachBundle(context, jSONArray, str);
    }

    private static void lockEachBundle(final Context context, JSONArray jSONArray, final String str) throws JSONException {
        Object[] objArr = {context, jSONArray, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "66d4d1dd3ce132a961f715d0ca863817", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "66d4d1dd3ce132a961f715d0ca863817");
        } else if (jSONArray != null) {
            // Each entry gets a delay of i * 100 ms: index 0 runs at once and index 3 after 300
            // ms. The delays restart at zero on every call, so the first test entry and the first
            // product entry are posted for about the same moment.
            for (int i = 0; i < jSONArray.length(); i++) {
                // getJSONObject and getString throw JSONException on a non-object entry or a
                // missing key, which ends the loop. Tasks already posted for earlier entries still
                // run.
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                final String string = jSONObject.getString("bundleName");
                final String string2 = jSONObject.getString("version");
                // Stagger each lock request by 100 ms
                MainThreadPostUtils.postDelayed(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "7173bd5af253fb9112c986182fcea8b7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "7173bd5af253fb9112c986182fcea8b7");
                            return;
                        }
                        // The lock is subscribed on the IO scheduler and its result observed on
                        // the Android main thread, so both toasts below are shown from the main
                        // thread.
                        MRNTestUtils.lockSpecifiedBundle(string, string2, str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MRNBundle>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            public void onLocked(MRNBundle mRNBundle) {
                                Object[] objArr = {mRNBundle};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "eb7d934ba1e28ee8d1855ac5c32ec9a3", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "eb7d934ba1e28ee8d1855ac5c32ec9a3");
                                    return;
                                }
                                // The toast text joins bundle name, version and environment with
                                // no separator. For example, name "a", version "1.0" and env
                                // "test" give "a1.0test" after the prefix.
                                ToastUtil.show(context, "bundle锁定成功：" + string + string2 + str);
                            }

                            // Action1 entry point that only forwards to onLocked.
                            public void call(MRNBundle mRNBundle) {
                                onLocked(mRNBundle);
                            }
                        }, new Action1<Throwable>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            public void onLockFailed(Throwable th) {
                                Object[] objArr = {th};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "89afcc969de79bb1f54a359289c654d0", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "89afcc969de79bb1f54a359289c654d0");
                                    return;
                                }
                                // Shows the same name, version and environment as the success
                                // toast, also without separators, so a failed entry can be matched
                                // to its request.
                                ToastUtil.show(context, "bundle锁定失败：" + string + string2 + str);
                            }

                            // Action1 entry point for errors. It only forwards to onLockFailed.
                            public void call(Throwable th) {
                                onLockFailed(th);
                            }
                        });
                    }
                }, i * 100);
            }
        }
    }
}
