/*
 * Runs the launch screen: it records launch timing and device settings, reads startup switches,
 * and decides when and where to leave. onCreate picks the home bundle and page key, then init
 * fires a home-page ahead request and sets startTime, the baseline that remainingDelay measures
 * against. For a logged-in user, enterAfterLoginCheck runs the login check and an account type
 * query, and onAccountInfoLoaded sets cookies, language, tunnel and shared storage. scheduleEnter
 * then either preloads the home bundle through BundlePreloadTask or waits out a minimum display
 * time with DelayedEnterTask. Both paths end in enterApp, which opens the promotion page or the
 * home route and finishes this activity.
 */
package com.sankuai.mhotel.biz.welcome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.titans.utils.CookieUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.android.mrn.engine.MRNPreRenderUtil;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.debug.DebugIntentHandler;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.AccountIdentityModel;
import com.sankuai.mhotel.biz.home.model.MEAccountInfo;
import com.sankuai.mhotel.biz.home.model.MEAccountTypeModel;
import com.sankuai.mhotel.biz.login.MHotelBadAccountActivity;
import com.sankuai.mhotel.biz.mine.LogoutHelper;
import com.sankuai.mhotel.egg.component.activity.BaseFullScreenActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.abhorn.APIStatisticABTest;
import com.sankuai.mhotel.egg.service.abhorn.HomeDynamicTabSwitcher;
import com.sankuai.mhotel.egg.service.abhorn.LaunchOptimizeABTest;
import com.sankuai.mhotel.egg.service.abhorn.HomeDoraemonConfig;
import com.sankuai.mhotel.egg.service.abhorn.NetworkTunnerHorn;
import com.sankuai.mhotel.egg.service.appswitcher.AppSwitcherManager;
import com.sankuai.mhotel.egg.service.appswitcher.impl.push.PushSwitcher;
import com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionManager;
import com.sankuai.mhotel.egg.service.crash.CrashGuard;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestDelegate;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.novacode.CodeLogHelper;
import com.sankuai.mhotel.egg.service.request.login.LoginCheck;
import com.sankuai.mhotel.egg.service.statistic.StatisticStorage;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.AccountInfoUtils;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.HttpTunnelLocator;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.SystemUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends BaseFullScreenActivity {
    /**
     * Passed to every PatchProxy.isSupport check; when that check reports support, accessDispatch
     * handles the call and the method body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Dialog dialog;
    /**
     * The "guide" preferences from DataModuleManager; enterApp reads and rewrites guide_version
     * here, so onCreate must set this field before any jump runs.
     */
    private SharedPreferences guidePrefs;
    /**
     * Wall-clock milliseconds set at the end of prefetch in init; remainingDelay subtracts it from
     * the current time to find how long the screen has been up.
     */
    private long startTime;
    /**
     * Checked for null before each isLoggedIn call; the login, prefetch and operator-info paths
     * all skip when it is null or logged out.
     */
    private UserCenter2 userCenterService;
    /**
     * Matched against currentBundleName of pooled MRN instances and passed to preLoadJsBundle;
     * onCreate replaces the constructor default according to isDoraemonEntry.
     */
    private String homeBundleName;
    /**
     * Key handed to startAheadRequest in prefetchData; chosen together with homeBundleName so the
     * two always describe the same entry.
     */
    private String homePageKey;

    // 启动积极优化相关（基于 Abhorn 灰度开关）
    private boolean fastLaunch;
    /**
     * Milliseconds after preloading starts at which BundlePreloadTask jumps home anyway, even if
     * the bundle has not signalled ready.
     */
    private int preloadDelay;

    // 是否处于内测阶段
    private boolean isBetaTest;

    /**
     * Sets the non-Doraemon defaults; onCreate reassigns both names before anything reads them.
     */
    public WelcomeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4178eb3edf08c086b83e41b8ac2f7762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4178eb3edf08c086b83e41b8ac2f7762");
        } else {
            this.dialog = null;
            this.homeBundleName = "rn_mhotel_mhotel-home";
            this.homePageKey = "mhotel-home|home";
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "7d61f5ede60921bb566786abc768dc6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "7d61f5ede60921bb566786abc768dc6b");
            return;
        }
        // The crash count is read and reported before super.onCreate, so a relaunch after a crash
        // is recorded even if later setup fails.
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which reports nothing; only a positive count counts as a
            // successful relaunch.
            int crashCount = intent.getIntExtra("EXTRA_CRASH_COUNT", 0);
            if (crashCount > 0) {
                CrashGuard.reportCrashReLaunchSuccess(crashCount);
            }
        }
        super.onCreate(bundle);
        // Both modules are fetched before the debug check so they exist even when a debug intent
        // ends onCreate early.
        guidePrefs = (SharedPreferences) DataModuleManager.getInstance().getByName("guide");
        userCenterService = DataModuleManager.getInstance().getByClass(UserCenter2.class);

        //如果是调试的intent，那么直接返回
        if (DebugIntentHandler.handleDebugIntent(this, getIntent())) {
            // Returning here skips init, the layout and the push setup, so no jump to home is
            // scheduled by this activity.
            return;
        }

        // isDoraemonEntry resolves the config URL on each call; both lines use the same result
        // unless the config changes between them.
        homeBundleName = isDoraemonEntry() ? "rn_mc_mhotel-mchome" : "rn_mhotel_mhotel-home";
        homePageKey = isDoraemonEntry() ? "mhotel-mchome|mchome" : "mhotel-home|home";

        // 初始化启动优化灰度开关
        fastLaunch = LaunchOptimizeABTest.isEnablePreloadHomeBundle();
        preloadDelay = LaunchOptimizeABTest.getJumpHomeTime();

        // 判断是否处于内测阶段
        isBetaTest = com.sankuai.mhotel.egg.service.betatest.HomePageBlackListStore.isHomePageShown();

        // init runs before the brought-to-front check, so the prefetch and the runnable handed to
        // AppSwitcherManager are set up even when the activity then finishes at once.
        init();

        // 已有实例被带到前台时直接结束启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // An existing task was brought forward, so this launch screen finishes without showing
            // its layout.
            finish();
            return;
        } else {
            setContentView(R.layout.mh_activity_welcome);
        }

        // Called after the layout is set, on every launch that gets this far.
        PushSwitcher.ensurePushInit(this);

        // 启动耗时打点：onCreate 完成
        com.meituan.metrics.LaunchTracker.getInstance().markStep("splash_create");

        //记录设备信息关联的信息
        recordDeviceSettings();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "357d24b172d6a54f1d4d3433ac03933d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "357d24b172d6a54f1d4d3433ac03933d");
            return;
        }
        super.onResume();

        // 启动耗时打点：onResume 完成
        com.meituan.metrics.LaunchTracker.getInstance().markStep("splash_resume");

        // 内测阶段不做首页预渲染
        if (!isBetaTest && LaunchOptimizeABTest.isEnableHomeNativePrerender()) {
            // Skipped in the beta phase and when the native prerender switch is off; it runs on
            // each resume, not only the first.
            HomeFragment.buildBlocks();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b7ca71c0d0ff885f73390053a5b5c55f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b7ca71c0d0ff885f73390053a5b5c55f");
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus is marked; losing focus adds no step, and a later regain marks it
        // again.
        if (hasFocus) {
            // 启动耗时打点：窗口获焦
            com.meituan.metrics.LaunchTracker.getInstance().markStep("splash_window_focus");
        }
    }

    private void enterApp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2885f0fa752343d6f4a5bab9e94b5607", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2885f0fa752343d6f4a5bab9e94b5607");
            return;
        }

        // 触发推广渠道数据获取
        ChannelPromotionManager.getInstance(MHotelApplication.getInstance()).fetchPromotion();

        // A stored value below 60110 counts as a new guide version; a missing key gives -1, so a
        // first launch is true, while a stored 60110 gives false.
        boolean isNewGuideVersion = guidePrefs.getInt("guide_version", -1) < 60110;

        // 判断是否要进行延迟跳转处理，修改延迟跳转灰度开关
        if (isDeferredLaunch(getIntent())) {
            // Only ever turns the redirect switch on; a non-deferred launch leaves its current
            // value untouched.
            LaunchOptimizeABTest.setEnableHomeRedirect(true);
        }

        if (isNewGuideVersion) {
            StatisticsReporter.reportPageView(AppUtil.generatePageInfoKey(this), null, "c_hotel_pms_1lwd2ezw");
        }

        // Shared launch state is written before the next activity starts, so the next screen can
        // read it on creation.
        WelcomeLaunchState.newGuideVersion = isNewGuideVersion;
        // apply writes asynchronously, so after this launch the check above yields false.
        guidePrefs.edit().putInt("guide_version", 60110)
                .apply();


        // 存在推广渠道时先进入推广页，否则进入应用首页
        if (ChannelPromotionManager.getInstance(MHotelApplication.getInstance()).hasPromotion()) {
            WelcomeLaunchState.channelPromotion = true;
            startActivitySafely(new Intent(this, ChannelPromotionActivity.class));
        } else {
            startActivitySafely(new UriRoutes.ImhotelUriBuilder("home").toIntent());
        }
        // Called whether or not a start succeeded, so the launch screen leaves the back stack in
        // every case.
        finish();
    }

    /**
     * Any Exception from startActivity, such as no activity matching the route intent, is caught
     * and the explicit MainActivity intent is tried instead.
     */
    private void startActivitySafely(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "9517ff91446c5cecbf5327ac3475a542", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "9517ff91446c5cecbf5327ac3475a542");
            return;
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            startMainActivityFallback();
        }
    }

    /**
     * A failure here is caught and ignored, so a launch where both starts fail still reaches
     * finish in enterApp.
     */
    private void startMainActivityFallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b85c7ef3e5b121db9c5ad8395d56f2b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b85c7ef3e5b121db9c5ad8395d56f2b9");
            return;
        }
        try {
            startActivity(new Intent(this, MainActivity.class));
        } catch (Exception fallbackError) {
        }
    }

    // 已登录时提前发起首页预请求，并按开关预加载 Shield
    private void prefetchData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3d586e2647a820ced548f76d81b56a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3d586e2647a820ced548f76d81b56a3");
            return;
        }

        // Ahead requests run only for a logged-in user, since the home data needs the session.
        if (userCenterService != null && userCenterService.isLoggedIn()) {
            MRNInstance instance = AheadRequestManager.findRunningInstance(homeBundleName);
            // A running home instance with fetch_bridge_type 2 already has its data handled, so a
            // second ahead request is not started.
            if (instance == null || instance.fetch_bridge_type != 2) {
                AheadRequestDelegate requestDelegate;

                if (isDoraemonEntry()) {
                    // The delegate matches the entry chosen in onCreate: the Mc variant for
                    // Doraemon, the Mrn variant otherwise.
                    requestDelegate = com.sankuai.mhotel.egg.service.net.ahead.McAheadRequest.sleepBetweenRequests();
                } else {
                    requestDelegate = com.sankuai.mhotel.egg.service.net.ahead.MrnAheadRequest.sleepBetweenRequests();
                }
                // A null delegate means no ahead request is made; the Shield preload below still
                // runs.
                if (requestDelegate != null) {
                    requestDelegate.startAheadRequest(getApplicationContext(), homePageKey, null,
                            2
                    );
                }
            }
        }

        // 按开关预加载 Shield
        if (LaunchOptimizeABTest.isEnableShieldPreload()) {
            // init must precede preload; both use the application, not this activity, so they do
            // not hold the launch screen.
            com.dianping.shield.preload.ShieldPreloadManager.INSTANCE.init(getApplication());
            com.dianping.shield.preload.ShieldPreloadManager.INSTANCE.preload();
        }
    }

    /**
     * EasyPermissions may call this again once the permissions for request code 123 are granted,
     * which would redo the prefetch and reset startTime.
     */
    @AfterPermissionGranted(123)
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a43677a4155043a651de78f17751064", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a43677a4155043a651de78f17751064");
            return;
        }
        // The prefetch comes first so its network work overlaps the login check and the minimum
        // display time.
        prefetchData();
        // 启动耗时打点：预加载结束
        com.meituan.metrics.LaunchTracker.getInstance().markStep("prerequest_over");
        // Set after prefetch returns, so prefetch time is not counted toward the minimum display
        // delays.
        startTime = System.currentTimeMillis();

        // The runnable holds this activity and is run by AppSwitcherManager once its creation step
        // is done.
        AppSwitcherManager.runWhenCreated(new WelcomeJumpRunnable(this));
    }


    /**
     * Runs the login branch for a launch; it returns early once the activity is finishing, so a
     * late call has no effect.
     */
    public final void enterAfterLoginCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31c2b9b531fb5dc584570d396086372d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31c2b9b531fb5dc584570d396086372d");
            return;
        }

        if (isFinishing()) {
            return;
        }
        // The device id is set up before login or the jump, on both branches below.
        AppInfo2.initDeviceId(this);

        if (userCenterService != null && userCenterService.isLoggedIn()) {
            // Both account strings are empty; the result comes back through LoginCheckHandler.
            LoginCheck.checkLogin(this, userCenterService, "", "", new LoginCheckHandler());
        } else {
            // Logged-out users wait until about one second has passed since startTime; if 400 ms
            // have passed, the post fires after 600 ms, and after 1200 ms it fires at once.
            MainThreadPostUtils.postDelayed(new DelayedEnterTask(this), remainingDelay(1000));
        }


    }

    /**
     * Login check result for a logged-in start. A usable account goes on to the account type
     * lookup; a bad account opens the bad account page.
     */
    public final class LoginCheckHandler implements LoginCheck.LoginCheckCallback {
        /**
         * Instance field for the PatchProxy checks in this handler; it is not static like the
         * outer one.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onProceed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fcd0f225511b0beb655a68238707546", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fcd0f225511b0beb655a68238707546");
                return;
            }
            // The query runs on the io scheduler and delivers on the main thread; bindToLifecycle
            // ties it to this activity, and results go to handlers built on this callback.
            ApiClientHub.getInstance(WelcomeActivity.this).getAccountType(3, "HOTEL_EXTENDS", userCenterService.getToken(), "Epassport")
                    .compose(WelcomeActivity.this.<MEAccountTypeModel>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AccountTypeHandler(this), new AccountTypeErrorHandler(this));
        }

        public final void onAccountTypeLoaded(MEAccountTypeModel meAccountTypeModel) {
            if (PatchProxy.isSupport(new Object[]{meAccountTypeModel}, this, changeQuickRedirect, false, "d41c8794ad35ab7cf82530f9e77794fb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{meAccountTypeModel}, this, changeQuickRedirect, false, "d41c8794ad35ab7cf82530f9e77794fb");
                return;
            }
            // Success needs a non-null model, code 10000, data and merchant info; any missing part
            // falls through to error reporting and the cached account.
            if (meAccountTypeModel != null && meAccountTypeModel.getCode() == 10000 && meAccountTypeModel.getData() != null && meAccountTypeModel.getData().getMerchantAccountInfo() != null) {
                WelcomeActivity.this.onAccountInfoLoaded(meAccountTypeModel.getData());
                return;
            }

            // A null model reports code 0; otherwise its own code is reported, for example 20001
            // stays 20001.
            int code = (meAccountTypeModel == null || meAccountTypeModel.getCode() == 0 ) ? 0 : meAccountTypeModel.getCode();
            // Any missing link in the error chain gives an empty message, so reportAccountError
            // never gets null here.
            final String error = (meAccountTypeModel == null || meAccountTypeModel.getError() == null || meAccountTypeModel.getError().message == null) ? "" : meAccountTypeModel.getError().message;
            WelcomeActivity.this.reportAccountError(code, error);

            // Falls back to account info stored under the same key that onAccountInfoLoaded
            // writes, so a user who logged in before can still enter.
            MEAccountInfo meAccountInfo = AccountInfoUtils.getAccountInfo("me_account_info");
            if (meAccountInfo != null) {
                WelcomeActivity.this.onAccountInfoLoaded(meAccountInfo);
            } else {
                // With neither a fresh nor a cached account, the user is logged out and sent
                // toward home.
                LogoutHelper.logoutWithTarget(WelcomeActivity.this, "home");
            }

        }

        public final void onAccountTypeError(Throwable th) {
            if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "ac6f40c3b36fbf1bac33630951aac25b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "ac6f40c3b36fbf1bac33630951aac25b");
                return;
            }
            // -99 marks the exception path in the report, apart from codes the server returns.
            int code = -99;
            String errorMsg = ThrowableUtils.getRootCauseMessage(th);

            WelcomeActivity.this.reportAccountError(code, errorMsg);

            // Same cache fallback as a bad response; only the no-cache case differs by showing a
            // toast before logout.
            MEAccountInfo meAccountInfo = AccountInfoUtils.getAccountInfo("me_account_info");
            if (meAccountInfo != null) {
                WelcomeActivity.this.onAccountInfoLoaded(meAccountInfo);

            } else {
                ToastUtils.showToast("网络请求失败");
                LogoutHelper.logoutWithTarget(WelcomeActivity.this, "home");
            }
        }

        /**
         * Called with a code for an unusable account; that code is passed on to the bad account
         * page.
         */
        @Override
        public void onResult(int i) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "6b8e886ff1af093f2f7f77c1718c01a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "6b8e886ff1af093f2f7f77c1718c01a9");
            } else {
                MHotelBadAccountActivity.launch(WelcomeActivity.this, i);
            }
        }
    }

    /**
     * Left empty so the back key cannot close the launch screen while a jump is pending.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Static with a weak reference, so a posted delay does not keep a closed activity alive.
     */
    public static final class DelayedEnterTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<WelcomeActivity> activityRef;

        private DelayedEnterTask(WelcomeActivity welcomeActivity) {
            if (PatchProxy.isSupport(new Object[]{welcomeActivity}, this, changeQuickRedirect, false, "21bd0bb4b51ab1bb54bcab0c4c53b798", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{welcomeActivity}, this, changeQuickRedirect, false, "21bd0bb4b51ab1bb54bcab0c4c53b798");
            } else {
                this.activityRef = new WeakReference<>(welcomeActivity);
            }
        }


        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82244f0c8c7a16644eed5406720e52aa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82244f0c8c7a16644eed5406720e52aa");
                return;
            }
            WelcomeActivity welcomeActivity = this.activityRef.get();
            // A collected or finishing activity means the user has left, so no jump is made.
            if (welcomeActivity != null && !welcomeActivity.isFinishing()) {
                welcomeActivity.enterApp();
            }
        }
    }

    /**
     * Up to three triggers can reach jumpHomeOnce: the reuse timer, the bundle-ready chain and the
     * preloadDelay timer. The jumped flag lets only the first one call enterApp.
     */
    public final class BundlePreloadTask implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<WelcomeActivity> activityRef;
        /**
         * Set on the first jumpHomeOnce call and never cleared; each trigger is reached through
         * MainThreadPostUtils posts.
         */
        private boolean jumped;

        private BundlePreloadTask(WelcomeActivity welcomeActivity) {
            if (PatchProxy.isSupport(new Object[]{WelcomeActivity.this, welcomeActivity}, this, changeQuickRedirect, false, "8679786427df68537c9d7d775cba0d26", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{WelcomeActivity.this, welcomeActivity}, this, changeQuickRedirect, false, "8679786427df68537c9d7d775cba0d26");
                return;
            }
            this.jumped = false;
            this.activityRef = new WeakReference<>(welcomeActivity);
        }

        private void jumpHomeOnce() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b2dc2f8c9084ddbdbfd0d6d0dbf7f2d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b2dc2f8c9084ddbdbfd0d6d0dbf7f2d");
                return;
            }
            if (!this.jumped) {
                // The flag is set before the activity check, so later triggers are ignored even if
                // this one finds the activity gone.
                this.jumped = true;
                WelcomeActivity welcomeActivity = this.activityRef.get();
                if (welcomeActivity != null && !welcomeActivity.isFinishing()) {
                    welcomeActivity.enterApp();
                }
            }
        }

        private void reportPreloadTimeImpl(final long startTime) {
            if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "994827adb74d81510f369044a97dd077", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "994827adb74d81510f369044a97dd077");
                return;
            }
            // Elapsed time since preloading started; 5000 to 6200 ms gives 1200, sent as an int.
            long timeCost = SystemClock.elapsedRealtime() - startTime;
            MCMetricsData.obtain().addValue("MRNPreloadHomeBundleTime", (int) timeCost)
                    .addTag("deviceInfo", Build.BRAND + "," + Build.MODEL).send();
        }

        /**
         * Registers a context listener on the first pooled instance running the home bundle; break
         * stops after that match. If nothing matches, no listener is added and the preloadDelay
         * timer still jumps.
         */
        private void awaitBundleReady(final String homeBundleName, final long startTime) {
            if (PatchProxy.isSupport(new Object[]{homeBundleName, new Long(startTime)}, this, changeQuickRedirect, false, "27a9e44f23fe763c52965fd49a19ddcc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{homeBundleName, new Long(startTime)}, this, changeQuickRedirect, false, "27a9e44f23fe763c52965fd49a19ddcc");
                return;
            }
            for (MRNInstance instance : MRNInstancePool.getPool().getQueue()) {
                if (!homeBundleName.equals(instance.currentBundleName)) {
                    continue;
                }
                instance.getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onReactContextInitialized(ReactContext reactContext) {
                        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "b737a19e6a3f98600421793b924ae32c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "b737a19e6a3f98600421793b924ae32c");
                        } else {
                            // Hops to the JS queue thread and then back to main, so the jump
                            // follows work already queued on the JS thread.
                            reactContext.runOnJSQueueThread(new Runnable() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85223e948da309a7ff7c841a1a62c470", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85223e948da309a7ff7c841a1a62c470");
                                        return;
                                    }
                                    MainThreadPostUtils.post(new Runnable() {
                                        public ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70c58015ee484594a017c70e37605461", 4611686018427387904L)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70c58015ee484594a017c70e37605461");
                                                return;
                                            }
                                            // The jump runs first, then the timing step and
                                            // metric; if an earlier trigger already jumped, only
                                            // the timing is recorded.
                                            jumpHomeOnce();
                                            com.meituan.metrics.LaunchTracker.getInstance().markStep("jump_after_load_js_bundle");
                                            reportPreloadTimeImpl(startTime);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                break;
            }
        }

        private boolean isBundleLoaded() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1eedbe874f8d97d341db9d07725d0e98", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1eedbe874f8d97d341db9d07725d0e98")).booleanValue();
            }
            // Linear search of the instance pool by current bundle name; an empty pool gives
            // false.
            for (MRNInstance instance : MRNInstancePool.getPool().getQueue()) {
                if (homeBundleName.equals(instance.currentBundleName)) {
                    return true;
                }
            }
            return false;
        }

        private void preloadOrReuse(final Activity act) {
            if (PatchProxy.isSupport(new Object[]{act}, this, changeQuickRedirect, false, "3f34d352028a92daacb3a30980bc213f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{act}, this, changeQuickRedirect, false, "3f34d352028a92daacb3a30980bc213f");
                return;
            }
            // A home bundle already in the pool is reused: jump once about 800 ms have passed
            // since startTime, with no preload.
            if (isBundleLoaded()) {
                MainThreadPostUtils.postDelayed(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de33037ab1532348229016c70f5b92f3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de33037ab1532348229016c70f5b92f3");
                            return;
                        }
                        com.meituan.metrics.LaunchTracker.getInstance().markStep("jump_reuse_mrn_instance");
                        jumpHomeOnce();
                    }
                }, WelcomeActivity.this.remainingDelay(800));
            } else {
                // Monotonic clock for the preload metric, separate from the wall-clock startTime
                // field used for delays.
                final long startTime = SystemClock.elapsedRealtime();
                MRNManager.preLoadJsBundle(act, homeBundleName, new MRNPreRenderUtil.IMRNPreLoadCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPreLoadSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3276cf6d5f750c78ae6655a12de1b84b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3276cf6d5f750c78ae6655a12de1b84b");
                        } else {
                            awaitBundleReady(homeBundleName, startTime);
                        }
                    }

                    // Nothing runs on error; the preloadDelay timer below still leads to
                    // jumpHomeOnce.
                    @Override
                    public void onPreLoadError(MRNErrorType mRNErrorType) {

                    }
                });
                // Counted from now, not from startTime; it jumps home if the ready chain has not
                // done so first.
                MainThreadPostUtils.postDelayed(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bc5d64dee36b56a5f964febda88105b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bc5d64dee36b56a5f964febda88105b");
                            return;
                        }
                        jumpHomeOnce();
                    }
                }, preloadDelay);
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab95e62b0b60b8e5e94144ad59246130", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab95e62b0b60b8e5e94144ad59246130");
                return;
            }
            WelcomeActivity activity = this.activityRef.get();
            // Nothing is preloaded for a collected or finishing activity.
            if (activity != null && !activity.isFinishing()) {
                // 开关打开时先预加载 MC Tab Bundle
                if (HomeDynamicTabSwitcher.getTabConfig().isPreLoadTabBundle) {
                    // The tab bundle must finish loading, or fail, before the home bundle path
                    // starts.
                    preloadTabBundle().subscribeOn(Schedulers.io()).subscribe(new Action1() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Object obj) {
                            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "f048af4a36854f7a8c4e8afdb06fb597", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "f048af4a36854f7a8c4e8afdb06fb597");
                                return;
                            }
                            // Runs when preloadTabBundle emits, on the thread that delivers the
                            // MRN callback.
                            preloadOrReuse(activity);
                        }
                    });
                } else {
                    preloadOrReuse(activity);
                }
            }
        }

    }

    /**
     * Emits one null item on either success or error, so the subscriber continues in both cases;
     * only onNext is called.
     */
    private Observable preloadTabBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0bf29038f9c1b660ebeda50a0ca2fc0", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0bf29038f9c1b660ebeda50a0ca2fc0");
        }

        return Observable.create(new Observable.OnSubscribe() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object obj) {
                // The raw OnSubscribe is cast to a Subscriber and handled by subscribeTo.
                subscribeTo((Subscriber) obj);
            }

            public void subscribeTo(Subscriber<? super Object> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "54a9c0401e042a719feda8113f0e8bee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "54a9c0401e042a719feda8113f0e8bee");
                    return;
                }
                // 调用MRN的预加载接口，预加载Bundle文件
                MRNManager.preLoadJsBundle(getApplicationContext(), "rn_mc_mhotel-mchometab", new MRNPreRenderUtil.IMRNPreLoadCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPreLoadSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa9cc4ecae696ac57bdf9aed75c9f886", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa9cc4ecae696ac57bdf9aed75c9f886");
                        } else {
                            subscriber.onNext(null);
                        }
                    }

                    @Override
                    public void onPreLoadError(MRNErrorType mRNErrorType) {
                        if (PatchProxy.isSupport(new Object[]{mRNErrorType}, this, changeQuickRedirect, false, "93a4847ea75366624c2e054358c4aeef", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{mRNErrorType}, this, changeQuickRedirect, false, "93a4847ea75366624c2e054358c4aeef");
                        } else {
                            // The error type is logged as JSON before the null item is emitted.
                            CodeLogHelper.logError("MHotelMCTabHostPreLoadError", MHotelGsonProvider.getInstance().get().toJson(mRNErrorType));
                            subscriber.onNext(null);
                        }
                    }
                });
            }
        });
    }


    /**
     * True only when the resolved home entrance address starts with the doraemon path; an empty
     * result gives false.
     */
    private boolean isDoraemonEntry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8568d0f208fb21b8589b25ddeea4d82f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8568d0f208fb21b8589b25ddeea4d82f");
        }

        // resolveUrl receives the standard MRN home address as its input.
        final String HOME_ENTRANCE_URL = HomeDoraemonConfig.resolveUrl("imhotel://mhotel.meituan.com/mrn?mrn_biz=mhotel&mrn_entry=mhotel-home&mrn_component=home");

        if (TextUtils.isEmpty(HOME_ENTRANCE_URL)){
            return false;
        }

        return HOME_ENTRANCE_URL.startsWith("imhotel://mhotel.meituan.com/doraemon");
    }

    public void reportAccountError(int responseCode, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{responseCode, errorMessage}, this, changeQuickRedirect, false, "4337fda5a2fcf4795afcce57a60cecc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{responseCode, errorMessage}, this, changeQuickRedirect, false, "4337fda5a2fcf4795afcce57a60cecc4");
            return;
        }

        // One count per failure, tagged with the code and message; code 0 with no message gives
        // "code:0, error info:".
        MCMetricsData.obtain()
                .addValue("MEAppCoreExceptionQueryAccountInfo", 1)
                .addTag("error_info", String.format("code:%d, error info:%s", responseCode, errorMessage))
                .addTag("origin_page", "com.sankuai.mhotel.biz.welcome.WelcomeActivity")
                .addTag("app_version", "6.1.10")
                .addTag("platform", "android").send();

    }

    /**
     * Reads getMerchantAccountInfo without a null check; the fresh-response path checks it first.
     */
    public void onAccountInfoLoaded(MEAccountInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "277d001d0a905a4ffd24a5110f62a617", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "277d001d0a905a4ffd24a5110f62a617");
            return;
        }

        int identity = info.getMerchantAccountInfo().userIdentity;
        // Identities 104, 105 and 106 use the tunnel unless a horn switch forces it off; every
        // other identity gets zh-CN and has the tunnel disabled.
        if (identity == 104 || identity == 105 || identity == 106) {
            if (NetworkTunnerHorn.isForceCloseHttp()) {
                // 全局关闭HttpTunnel
                HttpTunnelLocator.setTunnelEnabled(false);
            } else {
                HttpTunnelLocator.startLocate(this);
            }
        } else {
            LanguageUtils.saveLanguage(WelcomeActivity.this, "zh-CN");
            LanguageUtils.applyLanguage(WelcomeActivity.this);
            HttpTunnelLocator.setTunnelEnabled(false);
        }

        // 设置cookie agbsid
        if (identity != 101 && identity != 102) {
            // Identities 101 and 102 get no agbsid cookie; the three cookies below are set for
            // every identity.
            CookieUtil.setCookie(new HttpCookie("agbsid", userCenterService.getToken()));
        }
        CookieUtil.setCookie(new HttpCookie("mebsid", userCenterService.getToken()));
        CookieUtil.setCookie(new HttpCookie("melogintype", "Epassport"));
        CookieUtil.setCookie(new HttpCookie("logintype", "Epassport"));

        // Cooperation type is "1" only for identity 102 and "0" for all others.
        if (identity == 102) {
            MCShareCacheManager.instance().setShareStorage("mhotel_acctCooperationType", "1");
        } else {
            MCShareCacheManager.instance().setShareStorage("mhotel_acctCooperationType", "0");
        }

        // Stored as JSON under the same key string that the handlers pass to
        // AccountInfoUtils.getAccountInfo.
        String json = MHotelGsonProvider.getInstance().get().toJson(info);
        MCShareCacheManager.instance().setShareStorage("me_account_info", json);
        // The jump is scheduled before the page view report, so the report does not delay it.
        scheduleEnter();
        Map<String, Object> custom = new HashMap<>();
        Map<String, Object> pvCid = new HashMap<>();
        // The page view carries account id, identity and partner id under a "custom" map.
        custom.put("user_id", info.getMerchantAccountInfo().accountId);
        custom.put("me_partnerIdentity", identity);
        custom.put("partner_id", info.getMerchantAccountInfo().partnerId);
        pvCid.put("custom", custom);
        StatisticsReporter.reportPageView(AppUtil.generatePageInfoKey(this), pvCid, "c_hotel_pms_jamholed");
    }

    private void scheduleEnter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d91496d97d9f7fd381b58740ad7f84d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d91496d97d9f7fd381b58740ad7f84d8");
            return;
        }
        // fastLaunch comes from the switch read in onCreate, before init ran.
        if (fastLaunch) {
            // 先预加载首页 Bundle，再跳转首页
            MainThreadPostUtils.post(new BundlePreloadTask(this));
        } else {
            // 启动页至少展示 800ms
            MainThreadPostUtils.postDelayed(new DelayedEnterTask(this), remainingDelay(800));
        }
    }



    /**
     * The time still to wait so the screen shows for at least delay ms: with delay 800, 300 ms
     * used gives 500 and 900 ms used gives 0, never a negative value.
     */
    private long remainingDelay(long delay){
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(delay)}, this, changeQuickRedirect, false, "cc1b1bb9f18a7c5f2b0cc5ecc8ecfb85", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{Long.valueOf(delay)}, this, changeQuickRedirect, false, "cc1b1bb9f18a7c5f2b0cc5ecc8ecfb85");
        }

        long usedTime = System.currentTimeMillis() - startTime;

        long remainingTime = delay - usedTime;

        return remainingTime <= 0 ? 0 : remainingTime;
    }

    private void recordDeviceSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3013b9e1c160874e78c6dfae074fe6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3013b9e1c160874e78c6dfae074fe6f");
            return;
        }
        final float fontScale = SystemUtils.getFontScale();
        final boolean screenReader = SystemUtils.isAccessibilityServiceEnabled(MHotelApplication.getInstance());
        final CIPStorageCenter storageCenter = StatisticStorage.getStorageCenter();
        // Font scale and screen reader state are stored on every launch, before the switch check.
        storageCenter.setFloat("g_font_scale", fontScale);
        storageCenter.setInteger("g_screen_reader", screenReader ? 1 : 0);

        if (!APIStatisticABTest.isSwitchLoginVerifyOn()) {
            return;
        }

        //获取当前商家的账号信息
        if (userCenterService != null && userCenterService.isLoggedIn()) {
            // -1 means no operator type is stored yet, so the query runs only until
            // saveOperatorInfo has saved one.
            int opType = storageCenter.getInteger("g_op_type", -1);
            if (opType == -1) {
                ApiClientHub.getInstance(this).getAccountBasicInfo(AppInfo2.uuid)
                        .compose(this.<AccountIdentityModel>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StoredAccountSaver(storageCenter),
                                WelcomeErrorAction.instance);
            }
        }
    }

    /**
     * Skips writing when the model or its login operator is null, leaving g_op_type at -1 so a
     * later launch queries again.
     */
    public static final void saveOperatorInfo(final CIPStorageCenter storageCenter, final AccountIdentityModel model) {
        if (PatchProxy.isSupport(new Object[]{storageCenter, model}, null, changeQuickRedirect, true, "cd9322cfe69d21fc4501ba87cce3675c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{storageCenter, model}, null, changeQuickRedirect, true, "cd9322cfe69d21fc4501ba87cce3675c");
            return;
        }

        if (model == null) {
            return;
        }

        if (model.getLoginOperator() == null) {
            return;
        }

        storageCenter.setLong("g_op_mis_id", model.getLoginOperator().userId);
        storageCenter.setInteger("g_op_type", model.getLoginOperator().type);
    }

    /**
     * Takes the failure and does nothing, so stored operator info is left unchanged.
     */
    public static final void onLoadError(final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "2df33946ed17bfc871a8565f932dec9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "2df33946ed17bfc871a8565f932dec9a");
            return;
        }

        //不处理
    }

    /**
     * 判断启动 Intent 是否需要走延迟跳转路径，目前始终返回 false
     */
    public static boolean isDeferredLaunch(Intent intent) {
        if (intent == null) {
            return false;
        }
        return false;
    }
}
