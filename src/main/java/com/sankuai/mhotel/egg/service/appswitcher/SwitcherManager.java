/*
 * Drives the app's AppSwitcher classes through their lifecycle using four static class lists.
 * batchPreCreate, batchCreate, batchConfig and batchDestroy each fill their list on first use,
 * then build a fresh instance of each class by reflection. batchCreate either runs onPreCreate,
 * onCreate and onPostCreate inline, or, when LaunchOptimizeABTest enables async mode, sends
 * switchers whose assetMainThread is false to the Jarvis executor through CreateTask. Each
 * creation finished by that path bumps a shared counter. When the counter reaches the size of
 * createSwitchers, RunPendingTask is posted to the main thread to run the runnables that
 * postAfterCreate queued meanwhile.
 */
package com.sankuai.mhotel.egg.service.appswitcher;

import android.app.Application;

import com.meituan.metrics.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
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
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerSwitcher;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SwitcherManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Classes that batchConfig instantiates for onConfig. It stays null until initConfigSwitchers
     * fills it with one entry.
     */
    private static List<Class> configSwitchers;
    /**
     * Ordered classes for batchCreate. Its size is the target completedCount must reach before
     * queued runnables are released. It stays null until initCreateSwitchers or postAfterCreate
     * assigns it.
     */
    private static List<Class> createSwitchers;


    /**
     * Classes that batchDestroy instantiates for onDestroy, filled with one entry on first use.
     */
    private static List<Class> destroySwitchers;

    /**
     * Classes created by batchPreCreate. DataModuleSwitcher is also in createSwitchers, so running
     * both batches builds and creates two separate instances of it.
     */
    private static List<Class> preCreateSwitchers;
    /**
     * Number of switchers counted by onSwitcherCreated, from the main thread or from executor
     * threads. It is atomic because the async path increments it concurrently. It is never reset,
     * and batchPreCreate does not add to it.
     */
    private static AtomicInteger completedCount = new AtomicInteger(0);
    /**
     * Runnables given to postAfterCreate before all create switchers were counted. It is assigned
     * only inside initCreateSwitchers and drained in insertion order by runPendingRunnables.
     */
    private static List<Runnable> pendingRunnables;
    private static long launchStartTime = 0L;

    /**
     * Builds createSwitchers once; later calls see a non-null list and change nothing. The list
     * order is the creation order on the synchronous path and the submission order on the async
     * path.
     */
    private static void initCreateSwitchers() {
        // When PatchProxy.isSupport reports that changeQuickRedirect handles this call,
        // accessDispatch runs in its place and the method returns. Every method below opens with
        // the same check.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1ce98bc73ab053848b9c74474c93aad6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1ce98bc73ab053848b9c74474c93aad6");
            return;
        }
        if (createSwitchers == null) {
            createSwitchers = new ArrayList();
            createSwitchers.add(ServiceLoaderSwitcher.class);
            createSwitchers.add(JarvisSwitcher.class);
            createSwitchers.add(DataModuleSwitcher.class);
            createSwitchers.add(ConfigSwitcher.class);
            createSwitchers.add(DialogManagerSwitcher.class);
            createSwitchers.add(FloatingLayerSwitcher.class);
            createSwitchers.add(SharkSwitcher.class);
            createSwitchers.add(PikeSwitcher.class);
            createSwitchers.add(SntpSwitcher.class);
            createSwitchers.add(UuidSwitcher.class);
            createSwitchers.add(I18nSwitcher.class);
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
            // The pending queue is created together with the filled list. The queuing branch of
            // postAfterCreate and runPendingRunnables both rely on this method having run.
            pendingRunnables = new ArrayList();
        }
    }

    /**
     * Builds the one-entry config list on first use; later calls keep the existing list.
     */
    private static void initConfigSwitchers() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d4ca4f556386e60b51b431c3f85588de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d4ca4f556386e60b51b431c3f85588de");
            return;
        }
        if (configSwitchers == null) {
            configSwitchers = new ArrayList();
            configSwitchers.add(ConfigSwitcher.class);
        }
    }

    /**
     * Builds the one-entry destroy list on first use; later calls keep the existing list.
     */
    private static void initDestroySwitchers() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "96d4bfe48139af11fcb8534b8e93b234", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "96d4bfe48139af11fcb8534b8e93b234");
            return;
        }
        if (destroySwitchers == null) {
            destroySwitchers = new ArrayList();
            destroySwitchers.add(ExceptionSwitcher.class);
        }
    }

    /**
     * Builds the one-entry pre-create list on first use; later calls keep the existing list.
     */
    private static void initPreCreateSwitchers() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f55877a8a60def2ebfd16f3a76d24102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f55877a8a60def2ebfd16f3a76d24102");
            return;
        }
        if (preCreateSwitchers == null) {
            preCreateSwitchers = new ArrayList();
            preCreateSwitchers.add(DataModuleSwitcher.class);
        }
    }

    /**
     * Runs the full onPreCreate, onCreate, onPostCreate sequence for each pre-create class on the
     * calling thread, one class after another. Unlike batchCreate it never calls
     * onSwitcherCreated, so these creations don't count toward releasing pending runnables.
     */
    public static void batchPreCreate(Application application, boolean isColdBoot) {
        if (PatchProxy.isSupport(new Object[]{application, new Byte(isColdBoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1356ebd808fd815d4827e8b50885a840", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, new Byte(isColdBoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1356ebd808fd815d4827e8b50885a840");
            return;
        }
        initPreCreateSwitchers();
        for (Class switcherClazz : preCreateSwitchers) {
            try {
                AppSwitcher instance = (AppSwitcher) switcherClazz.newInstance();
                instance.onPreCreate();
                instance.onCreate(application, isColdBoot);
                instance.onPostCreate();
                // Only on cold boot is the switcher's simple class name passed to g.a().a, and
                // only after its three lifecycle calls return.
                if (isColdBoot) {
                    g.a().a(switcherClazz.getSimpleName());
                }
            } catch (InstantiationException e) {
                throw new RuntimeException("batchPreCreate InstantiationException : " + switcherClazz.getSimpleName());
            } catch (IllegalAccessException e2) {
                throw new RuntimeException("batchPreCreate IllegalAccessException : " + switcherClazz.getSimpleName());
            }
        }
    }

    /**
     * Fills createSwitchers if needed, then either hands off to batchCreateAsync or creates each
     * class inline on the caller's thread, in list order. It calls onSwitcherCreated after each
     * onPostCreate, so the last of the 48 classes triggers the pending-runnable post.
     */
    public static void batchCreate(Application application, boolean isColdBoot) {
        if (PatchProxy.isSupport(new Object[]{application, new Byte(isColdBoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "72c2e71b6997885bd8baebe65872d158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, new Byte(isColdBoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "72c2e71b6997885bd8baebe65872d158");
            return;
        }
        initCreateSwitchers();
        // The async choice is made once per call, after the list is filled, so both paths use the
        // same list and counter.
        if (LaunchOptimizeABTest.isAsyncSwitcherEnabled()) {
            batchCreateAsync(application, isColdBoot);
            return;
        }
        for (Class switcherClazz : createSwitchers) {
            try {
                AppSwitcher instance = (AppSwitcher) switcherClazz.newInstance();
                instance.onPreCreate();
                instance.onCreate(application, isColdBoot);
                instance.onPostCreate();
                // The counter is bumped before the cold-boot report. When the 48th switcher is
                // counted, RunPendingTask is posted before its class name reaches g.a().a.
                onSwitcherCreated(isColdBoot);
                if (isColdBoot) {
                    g.a().a(switcherClazz.getSimpleName());
                }
            } catch (InstantiationException e) {
                throw new RuntimeException("batchCreate InstantiationException : " + switcherClazz.getSimpleName());
            } catch (IllegalAccessException e2) {
                throw new RuntimeException("batchCreate IllegalAccessException : " + switcherClazz.getSimpleName());
            }
        }
    }

    /**
     * Walks createSwitchers on the calling thread, instantiating each class and running its
     * onPreCreate there. Switchers kept on this thread finish before the loop moves on. The others
     * are queued on the Jarvis executor, where their onCreate and onPostCreate may run
     * concurrently and finish in any order. This method can therefore return before completedCount
     * reaches the list size.
     */
    private static void batchCreateAsync(Application application, boolean isColdBoot) {
        if (PatchProxy.isSupport(new Object[]{application, new Byte(isColdBoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4a52b51fd964c58130c919e601084d45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, new Byte(isColdBoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4a52b51fd964c58130c919e601084d45");
            return;
        }
        for (Class switcherClazz : createSwitchers) {
            try {
                AppSwitcher instance = (AppSwitcher) switcherClazz.newInstance();
                // onPreCreate always runs on the calling thread, before the branch decides where
                // onCreate goes, so an executor-bound switcher has finished onPreCreate before its
                // task is submitted.
                instance.onPreCreate();
                // Switchers that need the main thread, and Jarvis itself, are created inline; the rest go to the Jarvis executor
                if (instance.assetMainThread() || switcherClazz.equals(JarvisSwitcher.class)) {
                    instance.onCreate(application, isColdBoot);
                    instance.onPostCreate();
                    onSwitcherCreated(isColdBoot);
                    if (isColdBoot) {
                        g.a().a(switcherClazz.getSimpleName());
                    }
                } else {
                    // The same instance is passed along rather than built again, so CreateTask
                    // continues that object. onSwitcherCreated and the cold-boot report then
                    // happen on the executor thread through createSwitcher.
                    Jarvis.obtainExecutor().execute(new CreateTask(instance, application, isColdBoot, switcherClazz));
                }
            } catch (InstantiationException e) {
                // The messages reuse the batchCreate prefix, so a failure here reads the same as
                // one from the synchronous path.
                throw new RuntimeException("batchCreate InstantiationException : " + switcherClazz.getSimpleName());
            } catch (IllegalAccessException e2) {
                throw new RuntimeException("batchCreate IllegalAccessException : " + switcherClazz.getSimpleName());
            }
        }
    }

    /**
     * Second half of the creation sequence, called by CreateTask on an executor thread. It runs
     * onCreate, onPostCreate, the counter update and the cold-boot report, matching the inline
     * branch of batchCreateAsync. It expects onPreCreate to have already run on the same instance,
     * as batchCreateAsync does.
     */
    public static final void createSwitcher(AppSwitcher switcher, Application application, boolean isColdBoot, Class switcherClazz) {
        if (PatchProxy.isSupport(new Object[]{switcher, application, new Byte(isColdBoot ? (byte) 1 : (byte) 0), switcherClazz}, null, changeQuickRedirect, true, "e8f575a1949468b6e09e956a50ebd60b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{switcher, application, new Byte(isColdBoot ? (byte) 1 : (byte) 0), switcherClazz}, null, changeQuickRedirect, true, "e8f575a1949468b6e09e956a50ebd60b");
            return;
        }
        switcher.onCreate(application, isColdBoot);
        switcher.onPostCreate();
        onSwitcherCreated(isColdBoot);
        if (isColdBoot) {
            g.a().a(switcherClazz.getSimpleName());
        }
    }

    /**
     * Runs the runnable now if every create switcher has already been counted; otherwise it queues
     * it for runPendingRunnables on the main thread. A runnable run at once executes on the
     * caller's thread, not necessarily the main thread.
     */
    public static void postAfterCreate(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "36840c218cc8aec3da1c96457f92abc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "36840c218cc8aec3da1c96457f92abc4");
            return;
        }
        // Before any list exists, an empty one is assigned here, making the size 0. The check
        // below then passes and the runnable runs immediately.
        if (createSwitchers == null) {
            createSwitchers = new ArrayList();
        }
        // Example: with 48 classes and completedCount at 30, the runnable is queued; at 48 it runs
        // right away. Queuing uses pendingRunnables, which is non-null only after
        // initCreateSwitchers.
        if (completedCount.get() >= createSwitchers.size()) {
            runnable.run();
        } else {
            pendingRunnables.add(runnable);
        }
    }

    /**
     * Creates a fresh instance of each config class and calls only onConfig on it. ConfigSwitcher
     * is also in createSwitchers, so this call and batchCreate work on different instances.
     */
    public static void batchConfig(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "89cd873d419d4f54c162d557ad8b0faf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "89cd873d419d4f54c162d557ad8b0faf");
            return;
        }
        initConfigSwitchers();
        for (Class switcherClazz : configSwitchers) {
            try {
                ((AppSwitcher) switcherClazz.newInstance()).onConfig(application);
            } catch (InstantiationException e) {
                throw new RuntimeException("batchConfig InstantiationException : " + switcherClazz.getSimpleName());
            } catch (IllegalAccessException e2) {
                throw new RuntimeException("batchConfig IllegalAccessException : " + switcherClazz.getSimpleName());
            }
        }
    }

    /**
     * Follows the same pattern for teardown: each destroy class gets a new instance whose
     * onDestroy receives the application, and no instance from creation time is reused.
     */
    public static void batchDestroy(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "4b54cb46e78093fefa2483e80d6a37c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "4b54cb46e78093fefa2483e80d6a37c4");
            return;
        }
        initDestroySwitchers();
        for (Class switcherClazz : destroySwitchers) {
            try {
                ((AppSwitcher) switcherClazz.newInstance()).onDestroy(application);
            } catch (InstantiationException e) {
                throw new RuntimeException("batchDestroy InstantiationException : " + switcherClazz.getSimpleName());
            } catch (IllegalAccessException e2) {
                throw new RuntimeException("batchDestroy IllegalAccessException : " + switcherClazz.getSimpleName());
            }
        }
    }

    /**
     * Counts one finished creation and, once the count reaches createSwitchers.size(), posts
     * RunPendingTask.instance to the main thread. It is called from the creating thread on the
     * inline paths and from executor threads through createSwitcher.
     */
    private static void onSwitcherCreated(boolean isColdBoot) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isColdBoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ad62816d207c02fcf5b4e747a00f0878", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isColdBoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ad62816d207c02fcf5b4e747a00f0878");
            return;
        }
        // Example: with 48 classes, calls 1 to 47 only increment. The 48th call makes the count
        // 48, which meets the size, so the post happens. Because the test is >=, any call after
        // that posts again.
        completedCount.getAndAdd(1);
        // Once every switcher has been created, run the queued runnables on the main thread
        if (completedCount.get() >= createSwitchers.size()) {
            MainThreadPostUtils.post2(RunPendingTask.instance);
        }
    }

    /**
     * Runs queued runnables in insertion order on whichever thread calls it, normally the main
     * thread through RunPendingTask. It reads pendingRunnables directly, so it expects
     * initCreateSwitchers to have assigned it.
     */
    public static final void runPendingRunnables() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c495ee53e15a33ce1a01a46e1e360fa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c495ee53e15a33ce1a01a46e1e360fa4");
            return;
        }
        Iterator<Runnable> iterator = pendingRunnables.iterator();
        while (iterator.hasNext()) {
            Runnable r = iterator.next();
            r.run();
            // Each entry is removed only after it returns, so if one throws, it and every later
            // entry stay queued. A later drain of an already emptied list does nothing.
            iterator.remove();
        }
    }
}
