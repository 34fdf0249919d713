/*
 * Drives application startup and teardown through lists of AppSwitcher classes, creating each by
 * reflection and calling its lifecycle hooks in list order. preCreateAll, configAll and destroyAll
 * each run a one-entry list; createAll runs the long create list either wholly on the calling
 * thread or, when the launch-async A/B switch is on, hands switchers that don't ask for the main
 * thread to the Jarvis executor. Each finished create raises a shared atomic counter, and once it
 * reaches the create list's size CleanupRunnable.INSTANCE is posted through MainThreadPostUtils.
 * runWhenCreated runs a task at once or queues it in pendingTasks, which flushPending drains. All
 * state is static and the lists are built lazily.
 */
package com.sankuai.mhotel.egg.service.appswitcher;

import android.app.Application;

import com.meituan.metrics.LaunchTracker;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.mhotel.egg.service.abhorn.LaunchOptimizeABTest;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.ABTestSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.AISpeechSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.AnalyseSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.BadgeSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.CodeLogSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.ConfigSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.DataModuleSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.EPassportSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.ExceptionSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.FloatingLayerSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.FmpSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.FpsAnalyserSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.HornSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.I18nSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.IMKitSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.JarvisSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.LocalBroadcastSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.LoganReportSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MCSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MTGuardSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MTLiveSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MetricsSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MtLocationSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MtMapSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MtProtectSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.NetLibSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.NetLimiterSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.OverWatchSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.PageMonitorSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.PaladinSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.PicassoSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.RCFSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.RobustSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.ServiceLoaderSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.SharkPushSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.SntpSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.TitansSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.TrackSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.UpdateSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.UuidSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.VideoSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.YodaSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.parrot.ParrotSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.pike.PikeSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.push.PushSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.shark.SharkSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.shield.ShieldSwitcher;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.SnackBarSwitcher;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerService;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AppSwitcherManager {
    /**
     * Each list holds the switcher classes for one phase and stays null until its init method
     * runs; every entry needs a public no-argument constructor for newInstance.
     */
    private static List<Class> configSwitchers;
    private static List<Class> destroySwitchers;
    private static List<Class> createSwitchers;
    private static List<Class> preCreateSwitchers;
    /**
     * Allocated only inside initCreateSwitchers, so createAll must run before runWhenCreated
     * queues a task or flushPending iterates.
     */
    private static List<Runnable> pendingTasks;

    /**
     * Atomic because switchers finished on executor threads increment it while the calling thread
     * may increment it too.
     */
    private static AtomicInteger createdCount = new AtomicInteger(0);

    private static long timestamp = 0;

    /**
     * List order is the start order; in the async path it is only the order of creation and
     * submission, so switchers sent to the executor can finish in any order.
     */
    private static void initCreateSwitchers() {
        // The counter target is this list's size, 48 entries: after the 48th onSwitcherCreated the
        // count is 48 >= 48 and cleanup is posted. DataModuleSwitcher and ConfigSwitcher also
        // appear in other phase lists, so each phase creates its own instance.
        if (createSwitchers == null) {
            createSwitchers = new ArrayList<>();
            createSwitchers.add(ServiceLoaderSwitcher.class);
            createSwitchers.add(JarvisSwitcher.class);
            createSwitchers.add(DataModuleSwitcher.class);
            createSwitchers.add(ConfigSwitcher.class);
            createSwitchers.add(DialogManagerService.class);
            createSwitchers.add(FloatingLayerSwitcher.class);
            createSwitchers.add(SharkSwitcher.class);
            createSwitchers.add(PikeSwitcher.class);
            createSwitchers.add(SntpSwitcher.class);
            createSwitchers.add(UuidSwitcher.class);
            createSwitchers.add(EPassportSwitcher.class);
            createSwitchers.add(CodeLogSwitcher.class);
            createSwitchers.add(SnackBarSwitcher.class);
            createSwitchers.add(AnalyseSwitcher.class);
            createSwitchers.add(MtMapSwitcher.class);
            createSwitchers.add(MtProtectSwitcher.class);
            createSwitchers.add(FpsAnalyserSwitcher.class);
            createSwitchers.add(MtLocationSwitcher.class);
            createSwitchers.add(HornSwitcher.class);
            createSwitchers.add(NetLibSwitcher.class);
            createSwitchers.add(I18nSwitcher.class);
            createSwitchers.add(PaladinSwitcher.class);
            createSwitchers.add(MetricsSwitcher.class);
            createSwitchers.add(PageMonitorSwitcher.class);
            createSwitchers.add(LoganReportSwitcher.class);
            createSwitchers.add(OverWatchSwitcher.class);
            createSwitchers.add(TrackSwitcher.class);
            createSwitchers.add(BadgeSwitcher.class);
            createSwitchers.add(SharkPushSwitcher.class);
            createSwitchers.add(PicassoSwitcher.class);
            createSwitchers.add(ShieldSwitcher.class);
            createSwitchers.add(MTLiveSwitcher.class);
            createSwitchers.add(LocalBroadcastSwitcher.class);
            createSwitchers.add(AISpeechSwitcher.class);
            createSwitchers.add(PushSwitcher.class);
            createSwitchers.add(MTGuardSwitcher.class);
            createSwitchers.add(ParrotSwitcher.class);
            createSwitchers.add(RCFSwitcher.class);
            createSwitchers.add(IMKitSwitcher.class);
            createSwitchers.add(RobustSwitcher.class);
            createSwitchers.add(TitansSwitcher.class);
            createSwitchers.add(NetLimiterSwitcher.class);
            createSwitchers.add(ABTestSwitcher.class);
            createSwitchers.add(FmpSwitcher.class);
            createSwitchers.add(UpdateSwitcher.class);
            createSwitchers.add(MCSwitcher.class);
            createSwitchers.add(YodaSwitcher.class);
            createSwitchers.add(VideoSwitcher.class);
            pendingTasks = new ArrayList<>();
        }
    }

    private static void initConfigSwitchers() {
        if (configSwitchers == null) {
            configSwitchers = new ArrayList<>();
            configSwitchers.add(ConfigSwitcher.class);
        }
    }


    private static void initDestroySwitchers() {
        if (destroySwitchers == null) {
            destroySwitchers = new ArrayList<>();
            destroySwitchers.add(ExceptionSwitcher.class);
        }
    }


    private static void initPreCreateSwitchers() {
        if (preCreateSwitchers == null) {
            preCreateSwitchers = new ArrayList<>();
            preCreateSwitchers.add(DataModuleSwitcher.class);
        }
    }


    /**
     * Runs all three create hooks inline but never touches createdCount, so pre-created switchers
     * don't count toward the runWhenCreated threshold. Reflection failures become a
     * RuntimeException naming the class; exceptions thrown by the hooks themselves propagate
     * unchanged.
     */
    public static void preCreateAll(Application application, boolean isTopActivity) {
        initPreCreateSwitchers();
        for (Class clazz : preCreateSwitchers) {
            try {
                AppSwitcher appSwitcher = (AppSwitcher) clazz.newInstance();
                appSwitcher.onPreCreate();
                appSwitcher.onCreate(application, isTopActivity);
                appSwitcher.onPostCreate();
                // Launch steps are only recorded when startup is for the top activity, one step
                // per switcher name.
                if (isTopActivity) {
                    LaunchTracker.getInstance().markStep(clazz.getSimpleName());
                }
            } catch (InstantiationException e) {
                throw new RuntimeException("batchPreCreate InstantiationException : " + clazz.getSimpleName());
            } catch (IllegalAccessException e) {
                throw new RuntimeException("batchPreCreate IllegalAccessException : " + clazz.getSimpleName());
            }
        }
    }

    public static void createAll(Application application, boolean isTopActivity) {
        initCreateSwitchers();
        // A/B test: open async switch
        if (LaunchOptimizeABTest.isEnableLaunchAsync()) {
            createAllAsync(application, isTopActivity);
        } else {
            // async switch closed: every switcher is created on the calling thread
            for (Class clazz : createSwitchers) {
                try {
                    AppSwitcher appSwitcher = (AppSwitcher) clazz.newInstance();
                    appSwitcher.onPreCreate();
                    appSwitcher.onCreate(application, isTopActivity);
                    appSwitcher.onPostCreate();
                    // Counted after onPostCreate, so the threshold is only reached once every
                    // switcher has finished all its hooks.
                    onSwitcherCreated(isTopActivity);
                    if (isTopActivity) {
                        LaunchTracker.getInstance().markStep(clazz.getSimpleName());
                    }
                } catch (InstantiationException e) {
                    throw new RuntimeException("batchCreate InstantiationException : " + clazz.getSimpleName());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("batchCreate IllegalAccessException : " + clazz.getSimpleName());
                }
            }
        }
    }

    /**
     * AppSwitcher异步加载
     */
    private static void createAllAsync(Application application, boolean isTopActivity) {
        // onPreCreate always runs on the calling thread, even for switchers whose remaining hooks
        // are then sent to the executor.
        for (Class clazz : createSwitchers) {
            try {
                AppSwitcher appSwitcher = (AppSwitcher) clazz.newInstance();


                appSwitcher.onPreCreate();

                //JarvisSwitcher需要同步加载
                if (appSwitcher.assetMainThread() || clazz.equals(JarvisSwitcher.class)) {
                    appSwitcher.onCreate(application, isTopActivity);
                    appSwitcher.onPostCreate();
                    onSwitcherCreated(isTopActivity);
                    if (isTopActivity) {
                        LaunchTracker.getInstance().markStep(clazz.getSimpleName());
                    }
                } else {
                    //异步
                    Runnable worker = new AppSwitchRunnable(appSwitcher, application, isTopActivity, clazz);
                    Jarvis.obtainExecutor().execute(worker);
                }
            } catch (InstantiationException e) {
                // Only reflection failures are caught here; an exception thrown inside a submitted
                // worker occurs on another thread and never reaches this catch.
                throw new RuntimeException("batchCreate InstantiationException : " + clazz.getSimpleName());
            } catch (IllegalAccessException e) {
                throw new RuntimeException("batchCreate IllegalAccessException : " + clazz.getSimpleName());
            }
        }
    }

    /**
     * Performs the steps that follow onPreCreate, matching the inline branch, so a caller must
     * already have called onPreCreate. It is public so code running on an executor thread can
     * finish a switcher, and then onSwitcherCreated and markStep run on that thread.
     */
    public static final void createSwitcher(AppSwitcher appSwitcher, Application application, boolean isTopActivity, Class clazz) {
        appSwitcher.onCreate(application, isTopActivity);
        appSwitcher.onPostCreate();
        onSwitcherCreated(isTopActivity);
        if (isTopActivity) {
            LaunchTracker.getInstance().markStep(clazz.getSimpleName());
        }
    }

    //需要在Switcher装载完毕后执行的任务
    public static void runWhenCreated(Runnable runnable) {
        // Calling this before createAll leaves createSwitchers as an empty list: size 0 makes
        // every task run at once, and initCreateSwitchers, which only fills a null list, then adds
        // nothing.
        if (createSwitchers == null) {
            createSwitchers = new ArrayList<>();
        }
        // Example: with 48 switchers and 47 finished the task is queued; once the count reaches 48
        // it runs at once on the caller's thread.
        if (createdCount.get() >= createSwitchers.size()) {
            runnable.run();
        } else {
            // Queued tasks wait until flushPending runs them.
            pendingTasks.add(runnable);
        }
    }

    /**
     * A fresh ConfigSwitcher is created for each call, so it shares no instance state with the
     * create-phase ConfigSwitcher.
     */
    public static void configAll(Application application) {
        initConfigSwitchers();
        for (Class clazz : configSwitchers) {
            try {
                AppSwitcher appSwitcher = (AppSwitcher) clazz.newInstance();
                appSwitcher.onConfig(application);
            } catch (InstantiationException e) {
                throw new RuntimeException("batchConfig InstantiationException : " + clazz.getSimpleName());
            } catch (IllegalAccessException e) {
                throw new RuntimeException("batchConfig IllegalAccessException : " + clazz.getSimpleName());
            }
        }
    }

    /**
     * A fresh ExceptionSwitcher instance receives onDestroy; reflection failures become a
     * RuntimeException naming the class.
     */
    public static void destroyAll(Application application) {
        initDestroySwitchers();

        for (Class clazz : destroySwitchers) {
            try {
                AppSwitcher appSwitcher = (AppSwitcher) clazz.newInstance();
                appSwitcher.onDestroy(application);
            } catch (InstantiationException e) {
                throw new RuntimeException("batchDestroy InstantiationException : " + clazz.getSimpleName());
            } catch (IllegalAccessException e) {
                throw new RuntimeException("batchDestroy IllegalAccessException : " + clazz.getSimpleName());
            }
        }
    }

    /**
     * The counter is read again after getAndAdd and compared with >=, so any completion at or past
     * the list size posts CleanupRunnable, and two threads finishing near the end can both post
     * it.
     */
    private static void onSwitcherCreated(boolean isTopActivity) {
        createdCount.getAndAdd(1);
        if (createdCount.get() >= createSwitchers.size()) {
            Runnable runnable = CleanupRunnable.INSTANCE;
            MainThreadPostUtils.post4(runnable);
        }
    }

    /**
     * Runs queued tasks in insertion order and removes each only after it returns, so if one
     * throws, it and every later task stay queued.
     */
    public static final void flushPending() {
        Iterator<Runnable> it = pendingTasks.iterator();
        while (it.hasNext()) {
            it.next().run();
            it.remove();
        }
    }
}
