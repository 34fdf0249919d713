/*
 * Serves as the static entry point of the passport SDK: install stores the application context,
 * theme and required params, registers a fingerprint plugin with YodaPluginManager and initialises
 * the Horn configuration, and the rest of the class reads from these. Account, token and
 * background data are read and written through EPassportPersistUtil. Network work is handed to the
 * request classes and to EpassportBaseApiService. The class also builds the Intents that open the
 * login, sign-up and combined pages, and holds process-wide switches such as the environment,
 * swimlane, tracker and international dialling code in static fields. Each method that can be
 * redirected first asks PatchProxy and, when it reports support, returns whatever accessDispatch
 * produces instead of running its own body.
 */
package com.meituan.epassport.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.yoda.plugins.FingerprintPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.horn.EpassportCommonHorn;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.epassport.base.loginandsignup.EPassportLoginOrSignUpActivity;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.network.EnvInfoHelper;
import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.GetBgSourcesRequest;
import com.meituan.epassport.base.network.IGetBgSourcesCallback;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.INoSecretGetAccountInfoCallback;
import com.meituan.epassport.base.network.LogoutRequest;
import com.meituan.epassport.base.network.TokenFetcher;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.signup.EPassportSignUpActivity;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.theme.EPassportTheme;
import com.meituan.epassport.base.track.TrackAdapter;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.tte.TteInitializer;
import com.sankuai.mhotel.R;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EPassportSdkManager {
  /**
   * Passed to PatchProxy.isSupport at the start of the guarded methods; while PatchProxy reports
   * no support, every method runs its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set only by install, to the application context; getContext falls back to
   * EpassportContextSingleton while this is still null.
   */
  private static Context sContext;
  private static TrackAdapter sTrackAdapter;
  private static boolean sIsSupportMultiProcess;
  private static int sThirdBindType;
  private static Uri sScanUri;
  private static boolean sIsTestTracker;
  /**
   * Starts at 86 until setInterCode changes it; getInterCodeShowName looks this value up in
   * EPassportConstants.INTER_CODE_ARRAY.
   */
  private static int sInterCode = 86;

  private static boolean sIsDebug;

  private static String sSwimlane;

  /**
   * Same as the three-argument install, but with a theme built from the default button drawable.
   */
  public static void install(@NonNull Context ctx, @NonNull IRequiredParams params) {
    // When PatchProxy reports support, the call goes to accessDispatch and the body below is
    // skipped entirely, including the delegation to the themed install; every later guard in this
    // class follows the same pattern.
    if (PatchProxy.isSupport(new Object[]{ctx, params}, null, changeQuickRedirect, true, "8e2712f5ade5decc7fd44686baaa7e45", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{ctx, params}, null, changeQuickRedirect, true, "8e2712f5ade5decc7fd44686baaa7e45");
      return;
    }
    install(ctx, new EPassportTheme.Builder(ctx)
        .buttonDrawable(R.drawable.epassport_default_btn_bg)
        .build(), params);
  }

  /**
   * Must run before the getters that depend on the context, theme or params; each call replaces
   * the previously stored values.
   */
  public static void install(@NonNull Context ctx,
                             @NonNull EPassportTheme theme,
                             @NonNull IRequiredParams params) {
    if (PatchProxy.isSupport(new Object[]{ctx, theme, params}, null, changeQuickRedirect, true, "5ae3ecfacff23ac9657d70824e791a07", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{ctx, theme, params}, null, changeQuickRedirect, true, "5ae3ecfacff23ac9657d70824e791a07");
      return;
    }
    // TteInitializer is set up before anything else here, using the caller's context.
    TteInitializer.init(ctx, 5000L);
    EpassportPrint.LOG_DEBUG = params.getLogDebug();
    // Keeps the application context rather than the caller's, so a short-lived context such as an
    // Activity is not held in a static field.
    sContext = ctx.getApplicationContext();
    BizThemeManager.THEME = theme;
    // Params are stored before the plugin is registered; the plugin reads them from ParamsManager
    // each time it is asked for a fingerprint.
    ParamsManager.INSTANCE.setParams(params);
    registerYodaPlugins();
    EpassportCommonHorn.init(ctx);
  }

  /**
   * Registers one anonymous FingerprintPlugin with the shared YodaPluginManager instance; each
   * install call registers a new one.
   */
  private static void registerYodaPlugins() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e5174eef503115dab432d4ddb5b44e19", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e5174eef503115dab432d4ddb5b44e19");
      return;
    }
    YodaPluginManager.getInstance().registerPlugin(new FingerprintPlugin() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String requestfingerPrint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3551eb5d36d9d6210f1722d1f71c7f87", 4611686018427387904L)) {
          return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3551eb5d36d9d6210f1722d1f71c7f87");
        }
        // The value is read from the current required params on every call rather than cached, so
        // calling install again with new params changes what the plugin returns.
        return ParamsManager.INSTANCE.getRequiredParams().getFp();
      }
    });
  }

  /**
   * 返回App的Context.
   */
  public static Context getContext() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4bc266a857da4eb8904594b9360d67d1", 4611686018427387904L)) {
      return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4bc266a857da4eb8904594b9360d67d1");
    }
    // Returns the context stored by install. Before install has run, it asks
    // EpassportContextSingleton instead, so callers get a context either way.
    return sContext == null ? EpassportContextSingleton.getInstance().getApplicationContext()
        : sContext;
  }

  /**
   * 设置是否支持多进程
   *
   * @param isSupport true or false
   */
  public static void setSupportMultiProcess(boolean isSupport) {
    // Only stored here; this class itself does not read the flag apart from isSupportMultiProcess.
    sIsSupportMultiProcess = isSupport;
  }

  /**
   * 判断是否支持多进程
   */
  public static boolean isSupportMultiProcess() {
    return sIsSupportMultiProcess;
  }

  /**
   * 设置统计Adapter
   */
  public static void setTrackAdapter(TrackAdapter trackAdapter) {
    sTrackAdapter = trackAdapter;
  }

  public static TrackAdapter getTrackAdapter() {
    // Returns null until setTrackAdapter has been called.
    return sTrackAdapter;
  }

  /**
   * 获取三方扫码登录绑定的类型
   */
  public static int getThirdBindType() {
    return sThirdBindType;
  }

  /**
   * 三方扫码登录绑定的类型设置
   */
  public static void setThirdBindType(int thirdBindType) {
    // A plain holder with no validation; the value defaults to 0 until set.
    sThirdBindType = thirdBindType;
  }

  /**
   * Scheme 信息
   */
  public static Uri getScanUri() {
    return sScanUri;
  }

  /**
   * 设置 Scheme 信息
   */
  public static void setScanUri(Uri scanUri) {
    // Stored as given, including null.
    sScanUri = scanUri;
  }

  /**
   * 设置是否使用测试 tracker
   */
  public static void setTestTracker(boolean isTestTracker) {
    sIsTestTracker = isTestTracker;
  }

  public static boolean isTestTracker() {
    return sIsTestTracker;
  }

  /**
   * 获取用户当前token，用于后续接口访问的凭证。处于刷新时间与过期时间之间时会异步刷新token。
   *
   * @return A token string for next step.
   */
  public static String getToken() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "54fdf0e6bdca19a24003d826bce07145", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "54fdf0e6bdca19a24003d826bce07145");
    }
    // Converts milliseconds to seconds before comparing with the stored refresh and expiry values.
    // Both bounds are strict, so a time exactly equal to either one does not trigger a refresh.
    long currentTime = System.currentTimeMillis() / 1000;
    // With refreshIn 1000 and expireIn 2000, a time of 1500 starts TokenFetcher.asyncRequest. The
    // method still returns the stored token at once without waiting for the refresh. A time of 900
    // or 2500 does no refresh and returns the stored token unchanged.
    if (currentTime > EPassportPersistUtil.getRefreshIn() && currentTime < EPassportPersistUtil.getExpireIn()) {
      TokenFetcher.asyncRequest();
    }
    return EPassportPersistUtil.getToken();
  }

  /**
   * 登录页跳转
   *
   * @param context Context
   */
  public static void startLoginActivity(@NonNull Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "71cf4944f880089f151bbb4eef7e297a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "71cf4944f880089f151bbb4eef7e297a");
      return;
    }
    // A flags value of -1 tells createIntent to leave the Intent's flags untouched.
    context.startActivity(
        createIntent(context, EPassportLoginActivity.class, -1));
  }

  /**
   * 登录页跳转
   *
   * @param context Context
   * @param flags   Intent flags
   */
  public static void startLoginActivity(@NonNull Context context, int flags) {
    if (PatchProxy.isSupport(new Object[]{context, new Integer(flags)}, null, changeQuickRedirect, true, "4e20994783c30fe17e7681a9092e17d7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, new Integer(flags)}, null, changeQuickRedirect, true, "4e20994783c30fe17e7681a9092e17d7");
      return;
    }
    // The flags are applied with setFlags in createIntent, so they replace any existing flags
    // rather than being added to them.
    context.startActivity(createIntent(context, EPassportLoginActivity.class, flags));
  }

  /**
   * 登录页跳转
   *
   * @param context Context.
   * @param bundle  附加参数
   */
  public static void startLoginActivity(@NonNull Context context, Bundle bundle) {
    if (PatchProxy.isSupport(new Object[]{context, bundle}, null, changeQuickRedirect, true, "50ddfeea04fb7a0592f8dd4ad3a5f1f8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, bundle}, null, changeQuickRedirect, true, "50ddfeea04fb7a0592f8dd4ad3a5f1f8");
      return;
    }
    // Passes -1 so only the bundle extras and the hook extra are added, and no flags are set.
    startLoginActivity(context, -1, bundle);
  }

  /**
   * 登录页跳转
   *
   * @param context Context.
   * @param flags   Intent flags
   * @param bundle  附加参数
   */
  public static void startLoginActivity(@NonNull Context context, int flags, Bundle bundle) {
    if (PatchProxy.isSupport(new Object[]{context, new Integer(flags), bundle}, null, changeQuickRedirect, true, "47787e65503f3f756ed702c0605e40ba", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, new Integer(flags), bundle}, null, changeQuickRedirect, true, "47787e65503f3f756ed702c0605e40ba");
      return;
    }
    // The bundle may be null, in which case only the hook extra is attached.
    context.startActivity(createIntent(context, EPassportLoginActivity.class, flags, bundle));
  }

  /**
   * 注册页跳转
   *
   * @param context Context
   */
  public static void startSignUpActivity(@NonNull Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e2569c2fe656f253978b186b3aa59d66", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e2569c2fe656f253978b186b3aa59d66");
      return;
    }
    // Opens the sign-up page with default flags and only the hook extra.
    context.startActivity(
        createIntent(context, EPassportSignUpActivity.class, -1));
  }

  /**
   * 快捷登录注册页跳转
   *
   * @param context Context
   */
  public static void startLoginSignupActivity(@NonNull Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b6ef967a5da4b0a5692afec51832055f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b6ef967a5da4b0a5692afec51832055f");
      return;
    }
    // Opens the combined login or sign-up page with default flags and only the hook extra.
    context.startActivity(
        createIntent(context, EPassportLoginOrSignUpActivity.class, -1));
  }

  @NonNull
  private static Intent createIntent(@NonNull Context context,
                                     Class<? extends Activity> activity, int flags) {
    if (PatchProxy.isSupport(new Object[]{context, activity, new Integer(flags)}, null, changeQuickRedirect, true, "188a748f7fdf97f75a89b317aba1e0cc", 4611686018427387904L)) {
      return (Intent) PatchProxy.accessDispatch(new Object[]{context, activity, new Integer(flags)}, null, changeQuickRedirect, true, "188a748f7fdf97f75a89b317aba1e0cc");
    }
    // Delegates with a null bundle, which makes the four-argument overload add only the hook
    // extra.
    return createIntent(context, activity, flags, null);
  }

  @NonNull
  private static Intent createIntent(@NonNull Context context,
                                     Class<? extends Activity> activity, int flags, Bundle bundle) {
    if (PatchProxy.isSupport(new Object[]{context, activity, new Integer(flags), bundle}, null, changeQuickRedirect, true, "98344c51c08555a8a2f01eb93681cb12", 4611686018427387904L)) {
      return (Intent) PatchProxy.accessDispatch(new Object[]{context, activity, new Integer(flags), bundle}, null, changeQuickRedirect, true, "98344c51c08555a8a2f01eb93681cb12");
    }
    // The Intent is explicit, targeting the given Activity class within the caller's context.
    Intent intent = new Intent(context, activity);
    if (bundle != null) {
      // Caller extras are copied first, so if the bundle already holds "epassport_hook" its value
      // is kept. For example, a bundle holding "epassport_hook"="x" keeps "x", while a bundle
      // without that key gets "epassport".
      intent.putExtras(bundle);
      if (!bundle.containsKey("epassport_hook")) {
        intent.putExtra("epassport_hook", "epassport");
      }
    } else {
      // With no bundle, the hook extra is still set, so every Intent built here carries
      // "epassport_hook".
      intent.putExtra("epassport_hook", "epassport");
    }
    // -1 means keep the default flags
    if (flags != -1) {
      intent.setFlags(flags);
    }
    return intent;
  }

  /**
   * 注销。
   *
   * @param context  Context
   * @param callback 注销回调
   */
  public static void logout(@NonNull Context context, @NonNull ILogoutCallback callback) {
    if (PatchProxy.isSupport(new Object[]{context, callback}, null, changeQuickRedirect, true, "23af40caaaefdc5c121fec747988a16e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, callback}, null, changeQuickRedirect, true, "23af40caaaefdc5c121fec747988a16e");
      return;
    }
    // The logout request and its result reporting are left entirely to LogoutRequest, which
    // reports back through the callback.
    LogoutRequest.logout(callback);
  }

  /**
   * 免密登录：根据token获取账户信息并保存
   *
   * @param context  Context
   * @param token    用于获取信息的token
   * @param callback 获取成功或失败的回调
   */
  public static void noSecretLogin(Context context, String token, INoSecretGetAccountInfoCallback callback) {
    if (PatchProxy.isSupport(new Object[]{context, token, callback}, null, changeQuickRedirect, true, "e1601a3588bfd610fa3cea5e425f9498", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, token, callback}, null, changeQuickRedirect, true, "e1601a3588bfd610fa3cea5e425f9498");
      return;
    }
    // An empty or null token, or a null context, ends the call silently, and neither callback
    // method is invoked.
    if (TextUtils.isEmpty(token) || context == null) {
      return;
    }
    // The request runs on the IO scheduler and results are delivered on the main thread, so the
    // callbacks may touch UI. The stream first passes through RxTransformer.handleResumeResult.
    EpassportBaseApiService.getInstance().noSecretLoginAccountInfo(token)
                           .compose(RxTransformer.handleResumeResult())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(response -> {
                             if (PatchProxy.isSupport(new Object[]{token, callback, response}, null, changeQuickRedirect, true, "00c76fcd43c2bb7c4fc9b1b6275a129c", 4611686018427387904L)) {
                               PatchProxy.accessDispatch(new Object[]{token, callback, response}, null, changeQuickRedirect, true, "00c76fcd43c2bb7c4fc9b1b6275a129c");
                               return;
                             }
                             // If the response or its data is null, nothing is saved and neither
                             // callback fires.
                             if (response != null && response.getData() != null) {
                               // Builds a TokenBaseModel from the response, carrying over
                               // needVerity and, when present, the business account.
                               TokenBaseModel model = new TokenBaseModel();
                               model.setNeedVerity(response.getData().getNeedVerity());
                               // If the response has no business account, the model is saved
                               // without one, but the token is still stored and success is still
                               // reported.
                               NoSecretDataModel.NoSecretAccountInfo accountInfo = response.getData().getBizAccount();
                               if (accountInfo != null) {
                                 AccountInfo acc = new AccountInfo();
                                 acc.setId(accountInfo.getId());
                                 acc.setLogin(accountInfo.getLogin());
                                 acc.setName(accountInfo.getName());
                                 acc.setContact(accountInfo.getContact());
                                 // The account's login phone is stored as the masked mobile, which
                                 // getMaskMobile later returns.
                                 acc.setMaskMobile(accountInfo.getLoginPhone());
                                 model.setBizAcct(acc);
                               }
                               // The account model is saved first and then the token passed in by
                               // the caller, not a token from the response. Success is reported
                               // only after both are stored.
                               EPassportPersistUtil.setAccount(model);
                               EPassportPersistUtil.setToken(token);
                               if (callback != null) {
                                 callback.onGetAccountInfoSuccess();
                               }
                             }
                           }, throwable -> {
                             if (PatchProxy.isSupport(new Object[]{callback, throwable}, null, changeQuickRedirect, true, "4bc5fd253297ab7ed7adb4f2983fee30", 4611686018427387904L)) {
                               PatchProxy.accessDispatch(new Object[]{callback, throwable}, null, changeQuickRedirect, true, "4bc5fd253297ab7ed7adb4f2983fee30");
                               return;
                             }
                             if (callback != null) {
                               // Errors raised by the request or by the transformer end up here,
                               // and are reported only when a callback was given.
                               callback.onGetAccountInfoFailed(throwable);
                             }
                           });
  }

  /**
   * 登录ui界面的背景资源
   *
   * @param callback 登录ui界面的背景资源回调
   */
  public static void requestBgSourcesAsync(@NonNull IGetBgSourcesCallback callback) {
    if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "5b9ee5088e4b87769135b86b7d404733", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "5b9ee5088e4b87769135b86b7d404733");
      return;
    }
    // Fetching and delivery are handled by GetBgSourcesRequest; the result arrives through the
    // callback.
    GetBgSourcesRequest.requestBgSourcesAsync(callback);
  }

  /**
   * 获取登录用户名。
   *
   * @return User Login name.
   */
  public static String getLogin() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e644640fecc3d0e174327315a2919449", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e644640fecc3d0e174327315a2919449");
    }
    // Reads the stored login name straight from EPassportPersistUtil; no network call is made.
    return EPassportPersistUtil.getLogin();
  }

  /**
   * 获取账户相关的所有信息。
   *
   * @return A account contains all information.
   */
  public static User getAccount() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d514d61418b8dfb1ebeb16ad861a5e50", 4611686018427387904L)) {
      return (User) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d514d61418b8dfb1ebeb16ad861a5e50");
    }
    return EPassportPersistUtil.getAccount();
  }

  /**
   * 获取多账号相关的所有信息
   *
   * @return Map of accounts
   */
  public static Map<String, User> getAllAccounts() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ee7aad3d4ff09d5123f5715b3baee57b", 4611686018427387904L)) {
      return (Map<String, User>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ee7aad3d4ff09d5123f5715b3baee57b");
    }
    // Returns the stored accounts keyed by string, as kept by EPassportPersistUtil.
    return EPassportPersistUtil.getAllAccounts();
  }

  /**
   * 获取绑定手机号。
   *
   * @return User bind mobile.
   */
  public static String getContact() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "25be1d2dc3eb631b7f17ab74f2f09e4e", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "25be1d2dc3eb631b7f17ab74f2f09e4e");
    }
    return EPassportPersistUtil.getContact();
  }

  /**
   * 获取bizName
   *
   * @return 业务线名字
   */
  @SuppressWarnings("unused")
  public static String getBizName() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e53fb9c97b9fb971614f159b2fe6c944", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e53fb9c97b9fb971614f159b2fe6c944");
    }
    return EPassportPersistUtil.getBizName();
  }

  /**
   * 获取图片背景资源id列表
   *
   * @return List 图片背景资源id列表
   */
  public static List<Integer> getBgSources() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "62a556bd6ca8cae402ed70474da7b681", 4611686018427387904L)) {
      return (List<Integer>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "62a556bd6ca8cae402ed70474da7b681");
    }
    // Returns whatever list of background ids EPassportPersistUtil holds; this method does not
    // trigger a fetch.
    return EPassportPersistUtil.getBgSources();
  }

  /**
   * 获取掩码后的绑定手机号
   *
   * @return User bind mobile.
   */
  public static String getMaskMobile() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d894b47f65320508912d59f8df52b632", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d894b47f65320508912d59f8df52b632");
    }
    return EPassportPersistUtil.getMaskMobile();
  }

  /**
   * 切换用户
   *
   * @param account The target account to switch.
   */
  public static void switchUser(User account) {
    if (PatchProxy.isSupport(new Object[]{account}, null, changeQuickRedirect, true, "cd18ed30fc01bd026871c92d35a3332a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{account}, null, changeQuickRedirect, true, "cd18ed30fc01bd026871c92d35a3332a");
      return;
    }
    // The switch itself is done by EPassportPersistUtil; afterwards getAccount and getToken read
    // whatever that switch stored.
    EPassportPersistUtil.switchUser(account);
  }

  /**
   * 获取相关账户信息与token
   *
   * @return 一个token信息
   */
  public static TokenBaseModel getTokenBaseModel() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ac05f3bd84098c2ed4354e1ba2319d71", 4611686018427387904L)) {
      return (TokenBaseModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ac05f3bd84098c2ed4354e1ba2319d71");
    }
    return EPassportPersistUtil.getTokenBaseModel();
  }

  /**
   * 存储相关账户信息与token
   *
   * @param tokenBaseModel 需要存储的model
   */
  public static void setTokenBaseModel(TokenBaseModel tokenBaseModel) {
    if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, null, changeQuickRedirect, true, "45cd251cbf2b2abb93709a64959abee6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, null, changeQuickRedirect, true, "45cd251cbf2b2abb93709a64959abee6");
      return;
    }
    EPassportPersistUtil.setAccount(tokenBaseModel);
  }

  /**
   * 设置账户信息。
   *
   * <p><b>注意：</b>此方法请勿随意调用,否则会覆盖之前的账户信息。</p>
   *
   * @param account 需要存储的账户信息.
   */
  public static void setAccount(User account) {
    if (PatchProxy.isSupport(new Object[]{account}, null, changeQuickRedirect, true, "599010536d5f705a1139e2c70d73573d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{account}, null, changeQuickRedirect, true, "599010536d5f705a1139e2c70d73573d");
      return;
    }
    // Uses the User overload of EPassportPersistUtil.setAccount, replacing the stored account.
    EPassportPersistUtil.setAccount(account);
  }

  /**
   * 单独设置用户token
   *
   * @param token token
   */
  public static void setToken(String token) {
    if (PatchProxy.isSupport(new Object[]{token}, null, changeQuickRedirect, true, "b6c4f672374198ff94ad46a6796203aa", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{token}, null, changeQuickRedirect, true, "b6c4f672374198ff94ad46a6796203aa");
      return;
    }
    // Stores only the token string. The setAccessToken variant below passes a whole AccessToken to
    // another overload of setToken.
    EPassportPersistUtil.setToken(token);
  }

  /**
   * 设置用户Token信息。
   *
   * @param accessToken AccessToken
   */
  public static void setAccessToken(AccessToken accessToken) {
    if (PatchProxy.isSupport(new Object[]{accessToken}, null, changeQuickRedirect, true, "ab19107bb3553d64fbc932f5de58b6ad", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{accessToken}, null, changeQuickRedirect, true, "ab19107bb3553d64fbc932f5de58b6ad");
      return;
    }
    EPassportPersistUtil.setToken(accessToken);
  }

  /**
   * 设置当前是否是Debug模式。
   *
   * <p><b>默认值：</b>false</p>
   *
   * @param isDebug 是否是Debug模式
   */
  public static void setDebug(boolean isDebug) {
    // Only stored here and read back by isDebug. It is separate from the log flag that install
    // sets from params.
    sIsDebug = isDebug;
  }

  public static boolean isDebug() {
    return sIsDebug;
  }

  /**
   * 设置当前环境，越界时使用 0。
   *
   * @param envType 环境字段
   */
  public static void setEnv(int envType) {
    if (PatchProxy.isSupport(new Object[]{new Integer(envType)}, null, changeQuickRedirect, true, "7757c6ece498a2e5f32ea8f3b62c5180", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(envType)}, null, changeQuickRedirect, true, "7757c6ece498a2e5f32ea8f3b62c5180");
      return;
    }
    // Any index outside hostArr falls back to 0. For example, with five hosts, both -1 and 7
    // become 0, while 3 is kept.
    if (envType < 0 || envType >= EnvInfoHelper.hostArr.length) {
      envType = 0;
    }
    // Only env type 4 gets the https scheme; every other type, including the fallback 0, uses
    // http.
    EPassportEnv.INSTANCE.setScheme(envType == 4 ? "https" : "http");
    EPassportEnv.INSTANCE.setHost(EnvInfoHelper.hostArr[envType]);
    // Scheme, host and env type are written to the shared EPassportEnv first, and then the same
    // index is passed to YodaVerificationProvider, so both use one environment.
    EPassportEnv.INSTANCE.setEnvType(envType);
    YodaVerificationProvider.setYodaEnv(envType);
  }

  /**
   * 设置lane环境
   *
   * @param lanEnv lane环境地址
   **/
  public static void setLaneEnv(String lanEnv) {
    if (PatchProxy.isSupport(new Object[]{lanEnv}, null, changeQuickRedirect, true, "457e43d1c190cd93f3348af40cfb3f60", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{lanEnv}, null, changeQuickRedirect, true, "457e43d1c190cd93f3348af40cfb3f60");
      return;
    }
    // An empty or null value leaves the current environment unchanged.
    if (TextUtils.isEmpty(lanEnv)) {
      return;
    }
    Uri uri = Uri.parse(lanEnv);
    if (uri == null) {
      return;
    }
    // A value with no scheme or host, such as "abc", parses with both parts null, so it becomes
    // http with hostArr[1]. EPassportEnv's env type is not changed here, but Yoda is set to env 1
    // regardless.
    EPassportEnv.INSTANCE.setScheme(TextUtils.isEmpty(uri.getScheme()) ? "http" : uri.getScheme());
    EPassportEnv.INSTANCE.setHost(TextUtils.isEmpty(uri.getHost()) ? EnvInfoHelper.hostArr[1] : uri.getHost());
    YodaVerificationProvider.setYodaEnv(1);
  }

  /**
   * 关闭 shark
   */
  public static void disableShark() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bc651a6b818137819f4e3964781db214", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bc651a6b818137819f4e3964781db214");
      return;
    }
    // Switching is done by the shared EpassportApiManager instance; enableShark below turns it
    // back on.
    EpassportApiManager.getInstance().disableShark();
  }

  /**
   * 开启 shark
   */
  public static void enableShark() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3d249290f2bc97884b6a6f1324b4520b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3d249290f2bc97884b6a6f1324b4520b");
      return;
    }
    EpassportApiManager.getInstance().enableShark();
  }

  /**
   * 获取 SwimLane
   */
  public static String getSwimLane() {
    return sSwimlane;
  }

  /**
   * 设置当前请求 SwimLane
   */
  public static void setSwimLane(String swimLane) {
    // Stored as given, including null, and returned by getSwimLane.
    sSwimlane = swimLane;
  }

  /**
   * 设置国际手机号占位 inter_code
   *
   * @param code inter_code
   */
  public static void setInterCode(int code) {
    // No range check is made. A code with no matching entry makes getInterCodeShowName return the
    // default string.
    sInterCode = code;
  }

  /**
   * 获取国际手机号占位 inter_code
   */
  public static int getInterCode() {
    return sInterCode;
  }

  /**
   * 根据 inter_code 获取展示名称。
   */
  public static String getInterCodeShowName() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d10e54baad2cb5eaeac582a9d361fbb9", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d10e54baad2cb5eaeac582a9d361fbb9");
    }
    // Scans the array in order and returns the nick name of the first entry whose value equals
    // sInterCode, skipping null entries. With the default 86, the first entry valued 86 supplies
    // the name.
    for (MobileDropModel model : EPassportConstants.INTER_CODE_ARRAY) {
      if (model != null && model.getValue() == sInterCode) {
        return model.getNickName();
      }
    }
    // With no match, for example after setInterCode(999), the default resource string is returned.
    // It is read from EpassportContextSingleton rather than from getContext.
    return EpassportContextSingleton.getInstance().getApplicationContext().getString(R.string.epassport_phone_inter_code_default);
  }
}
