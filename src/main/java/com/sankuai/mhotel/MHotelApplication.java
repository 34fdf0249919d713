/*
 * Application entry point that prepares the process around the framework's startup callbacks.
 * attachBaseContext sets font scale and, optionally, density from a stored preference, then
 * installs routing hooks. onCreate binds context singletons and starts components either through
 * AppSwitcherManager or through EggLauncher, depending on a launcher config switch. In the main
 * process it also registers shake and font-scale callbacks on the LifeCycleMonitor. Configuration
 * changes and termination are forwarded to AppSwitcherManager, and the shared MApiService and
 * HttpService are built lazily and cached on this instance.
 */
package com.sankuai.mhotel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.dianping.dataservice.mapi.MApiService;
import com.meituan.epassport.base.EpassportContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.mhotel.biz.mine.DevModeActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.abhorn.LauncherTaskConfig;
import com.sankuai.mhotel.egg.service.appswitcher.AppSwitcherManager;
import com.sankuai.mhotel.egg.service.appswitcher.impl.http.IHttpServiceFactory;
import com.sankuai.mhotel.egg.service.appswitcher.impl.http.JLADefaultHttpService;
import com.sankuai.mhotel.egg.service.appswitcher.impl.lifecycle.ActivitySwitchCallbacks;
import com.sankuai.mhotel.egg.service.appswitcher.impl.lifecycle.LifeCycleMonitor;
import com.sankuai.mhotel.egg.service.appswitcher.impl.mapi.IMApiServiceFactory;
import com.sankuai.mhotel.egg.service.appswitcher.impl.mapi.MerMApiServiceFactory;
import com.sankuai.mhotel.egg.service.launchertask.EggLauncher;
import com.sankuai.mhotel.egg.service.route.RouteInstrumentation;
import com.sankuai.mhotel.egg.service.route.RouterEventReporter;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import com.sankuai.mhotel.egg.utils.ShakeDetector;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.SystemUtils;

/**
 * 项目统一的Application
 */
public class MHotelApplication extends MultiDexApplication {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LifeCycleMonitor lifeCycleMonitor;
    /**
     * Set in onCreate after super.onCreate, so getInstance returns null for any caller that runs
     * earlier, including code reached from attachBaseContext.
     */
    private static Application instance;
    /**
     * Created only by registerShakeListener, so it stays null when the channel check there returns
     * early.
     */
    private ShakeDetector mShakeHandler;
    private MApiService mapiService;
    private HttpService httpService;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        //根据人群偏好设置进行字体的放大（针对所有机型）
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, "4cd1d7d36a4886ebab501fde5e663759", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, "4cd1d7d36a4886ebab501fde5e663759");
            return;
        }
        // Read through the base context because the application's own context is not attached yet;
        // the flag is passed to AppInfo2 before the configuration is changed.
        Boolean targetGroup = SpUtils.getBooleanWithContext("storage_elderly_oriented", false, base);
        AppInfo2.setReady(targetGroup);
        Configuration configuration = base.getResources().getConfiguration();
        // Users with the stored preference get 1.5x text, everyone else the default 1.0.
        configuration.fontScale = targetGroup ? 1.5f : 1.0f;
        // A level of 0 or below keeps the device density; a positive level is used directly as the
        // densityDpi value.
        if (AppInfo2.getLevel() > 0) {
            configuration.densityDpi = AppInfo2.getLevel();
        }
        // Attaching a context built from the modified configuration makes the scale and density
        // apply to resources obtained through this application.
        super.attachBaseContext(base.createConfigurationContext(configuration));
        // Any exception from the routing hook setup is swallowed, so application startup continues
        // without those hooks.
        try {
            //注册路由事件监听回调
            ArbiterHook.injectInstrumentationHook(this);
            //路由重定向相关处理
            ArbiterHook.addMTInstrumentation(new RouteInstrumentation(this));
            com.sankuai.meituan.router.RouterReporterInstaller.install(new RouterEventReporter());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97b2908e8626d1198a3b7c5bd209cbea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97b2908e8626d1198a3b7c5bd209cbea");
            return;
        }
        //EpassportContextSingleton 被首先初始化
        EpassportContextSingleton.bindInstance(this);
        //自有的context单例
        com.meituan.android.singleton.ContextHolder.setContext(this);
        super.onCreate();
        instance = this;
        // Must exist before registerShakeListener and registerFontScaleListener below, which
        // register their callbacks on it.
        lifeCycleMonitor = new LifeCycleMonitor(this);
        //注册KNBEventBus
        com.meituan.android.msi.knb.event.a_2.a().b();
        //判断是主进程还是子进程
        boolean mainProcess = ProcessUtils.isMainProcess(this);
        //任务分发
        if (!LauncherTaskConfig.isLauncherTaskEnabled()) {
            // Without the launcher task switch, AppSwitcherManager creates all components itself,
            // told whether this is the main process; each branch reports its own event id under
            // the same page id, which records which path ran.
            AppSwitcherManager.createAll(this, mainProcess);
            StatisticsReporter.reportClickWithParams("b_hotel_pms_plux1cil_mc", StatisticsReporter.getCommonParams(), "c_hotel_pms_tmbb3blp");
        } else {
            // The launcher is a local object: it is initialized, attached to this application, and
            // not kept after onCreate.
            EggLauncher eggLauncher = new EggLauncher();
            eggLauncher.initialize(this);
            eggLauncher.attachApplication(this);
            StatisticsReporter.reportClickWithParams("b_hotel_pms_tl49w6z5_mc", StatisticsReporter.getCommonParams(), "c_hotel_pms_tmbb3blp");
        }
        // Shake and font-scale callbacks are registered only in the main process; other processes
        // skip both.
        if (mainProcess) {
            registerShakeListener();
            registerFontScaleListener();
        }
        // Marked last, after both startup branches, so the step covers all of onCreate's work.
        com.meituan.metrics.LaunchTracker.getInstance().markStep("app_create");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, "e4d0ee403dd324c92ec2c3f125a123c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, "e4d0ee403dd324c92ec2c3f125a123c2");
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Forwards each configuration change to the switcher components after the framework has
        // handled it.
        AppSwitcherManager.configAll(this);
    }

    @Override
    public void onTerminate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "474625c23679b6efd3c31633cb058b1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "474625c23679b6efd3c31633cb058b1d");
            return;
        }
        super.onTerminate();
        // Switcher components are destroyed after the framework's own termination callback.
        AppSwitcherManager.destroyAll(this);
    }

    public LifeCycleMonitor getLifeCycleMonitor() {
        return lifeCycleMonitor;
    }

    //根据偏好设置进行字体的放大（针对所有机型）
    private void registerFontScaleListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ac051cafabf81ca74b92edceedaf7b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ac051cafabf81ca74b92edceedaf7b0");
            return;
        }
        // Each activity gets the font scale applied as it is created, on top of the
        // application-level configuration set in attachBaseContext.
        this.lifeCycleMonitor.registerLifecycleCallbacks(new ActivitySwitchCallbacks() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "9e0657ad2f6dcac30699f4b64efb1425", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "9e0657ad2f6dcac30699f4b64efb1425");
                    return;
                }
                SystemUtils.applyFontScaleToActivity(activity);
            }
        });
    }

    public void registerShakeListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e657aa71ebc0518852e0f88f60173536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e657aa71ebc0518852e0f88f60173536");
            return;
        }
        // The detector is set up only when AppInfo2 reports the channel as undefined; otherwise
        // nothing is registered and mShakeHandler stays null.
        if (!AppInfo2.isChannelUndefined()) {
            return;
        }
        // Configured with vibration on, a count of 2 and a 3000 ms vibrate interval; the
        // ShakeListener callback gets this application.
        mShakeHandler = new ShakeDetector(this)
                .setVibrateEnabled(true)
                .setCount(2)
                .setVibrateIntervalMs(3000).setCallback(new ShakeListener(this));
        this.lifeCycleMonitor.registerLifecycleCallbacks(new ActivitySwitchCallbacks() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onForeground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1cde7ea3e28148a6c0edda4eef04ef3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1cde7ea3e28148a6c0edda4eef04ef3");
                    return;
                }
                // Detection follows visibility: started when the app comes to the foreground and
                // stopped when it goes to the background.
                mShakeHandler.start();
            }

            @Override
            public void onBackground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a68e591d655befda5cbea1315d72d0a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a68e591d655befda5cbea1315d72d0a");
                    return;
                }
                mShakeHandler.stop();
            }
        });
    }

    public final void openDevMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a086368c6c9fbfd1f3d1e6c2b124a6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a086368c6c9fbfd1f3d1e6c2b124a6c");
            return;
        }
        Intent intent = new Intent(this, DevModeActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * 创建默认的 MApiService
     *
     * @return MApiService
     */
    public MApiService mapiService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18fc85ec483a308fe6d625b1e0077228", 4611686018427387904L)) {
            return (MApiService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18fc85ec483a308fe6d625b1e0077228");
        }
        // Built on the first call and cached; later calls return the same instance.
        if (mapiService == null) {
            // A new factory is used only for this first build and is not kept.
            IMApiServiceFactory factory = new MerMApiServiceFactory();
            // 1、配置Config Provider
            MApiServiceConfig.config(factory.getMApiServiceProvider(this));
            // 2、创建MApiService
            mapiService = factory.getMApiService(this);
        }
        return mapiService;
    }

    /**
     * 创建默认的 HttpService
     *
     * @return HttpService
     */
    public com.dianping.dataservice.http.HttpService httpService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a53bf97078f3ed8ada181dac43f9faad", 4611686018427387904L)) {
            return (com.dianping.dataservice.http.HttpService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a53bf97078f3ed8ada181dac43f9faad");
        }
        // Cached like mapiService; the first call asks a freshly created factory for the service.
        if (httpService == null) {
            httpService = getIHttpServiceFactory().getHttpService(this);
        }
        return httpService;
    }

    public IHttpServiceFactory getIHttpServiceFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a317a59f5b238eb81528bee7238c6db", 4611686018427387904L)) {
            return (IHttpServiceFactory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a317a59f5b238eb81528bee7238c6db");
        }
        // Returns a new anonymous factory on every call, and each getHttpService call builds a new
        // JLADefaultHttpService for the given context, so the only caching is in httpService.
        return new IHttpServiceFactory() {
            public ChangeQuickRedirect changeQuickRedirect;

            public JLADefaultHttpService getHttpService(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "31dea8a566e38d166082587c73de37c8", 4611686018427387904L)) {
                    return (JLADefaultHttpService) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "31dea8a566e38d166082587c73de37c8");
                }
                return new JLADefaultHttpService(context);
            }
        };
    }
}
