/*
 * Caches monitoring reports built by ReportDataParse: it keeps them in memory while the app is in
 * the foreground and writes them to CIPStorageCenter storage once it moves to the background.
 * submitReport builds the report on the caller's thread and queues the storing on CacheExecutor,
 * where storeReport picks memory or disk from the volatile inBackground flag while holding lock.
 * The single instance registers itself for activity lifecycle callbacks when constructed. The
 * overridden onForeground and onBackground hooks flip that flag, and onBackground also queues a
 * flush of the in-memory set to disk. Disk entries are keyed by the report's hashCode and stored
 * as Gson JSON.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.aurora.ActivityTracker;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ObjectSerializer;
import com.meituan.android.cipstorage.StorageCallback;
import com.meituan.android.cipstorage.StorageType;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportCache extends ActivityTracker {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opened once in the constructor; every write goes through setObjectAsync in saveReportToDisk.
     */
    private CIPStorageCenter storage;

    /**
     * Reports held while in the foreground, read and changed only under lock; as a HashSet it
     * keeps a report that equals one already held only once.
     */
    private Set<ReportDataParse.ReportData> pendingReports;

    /**
     * Guards pendingReports so a store and a flush never interleave.
     */
    private Object lock;

    /**
     * Written by the lifecycle hooks and read on the worker thread; volatile makes a new value
     * visible there without taking lock.
     */
    private volatile boolean inBackground;

    public static AtomicInteger reportCount = new AtomicInteger();

    /**
     * Private, so only ReportCacheHolder creates it. inBackground starts false, so reports go to
     * memory until the first onBackground, and registering with the application is what makes the
     * lifecycle hooks fire.
     */
    private ReportCache() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25d3bcc27dfd4ecc29ae1273e5a2878c", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25d3bcc27dfd4ecc29ae1273e5a2878c");
            return;
        }
        pendingReports = new HashSet<>();
        lock = new Object();
        inBackground = false;

        Application application = com.meituan.android.singleton.ApplicationHolder.getApplication();
        storage = CIPStorageCenter.instance(application, "skyeye_cached_data", 2);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * ReportCacheHolder is initialized on first access, so the constructor and its callback
     * registration happen once, on the first call here.
     */
    public static ReportCache getInstance() {
        return ReportCacheHolder.instance;
    }

    /**
     * The report is built synchronously, with its belong value taken from resolveBelong on target
     * and extend; only the storing is deferred. Memory or disk is therefore decided by the flag
     * when the worker runs, not when this method is called.
     */
    public void submitReport(String target, String url, String key, String content,
                             Map extend, boolean behavior,
                             SkyeyeMonitorImpl.ProviderDataSource reportDataSource) {
        // The boolean is boxed as a Byte, 1 or 0, for the argument array handed to PatchProxy.
        Object[] args = new Object[]{target, url, key, content, extend, new Byte(behavior ? (byte)1 : (byte)0), reportDataSource};
        if (com.meituan.robust.PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e54b77f450db80a7b0be3b33472a10f0", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e54b77f450db80a7b0be3b33472a10f0");
            return;
        }
        final ReportDataParse.ReportData report = ReportDataParse.buildReportData(target, url, key, content, extend, behavior,
                ReportDataParse.resolveBelong(target, extend),reportDataSource);

        // A null result from buildReportData drops the submission: nothing is queued and the
        // caller is not told.
        if (report == null) {
            return;
        }
        com.sankuai.meituan.skyeye.library.core.CacheExecutor.getInstance().execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4952b2cd28397bc30a79502fad917eb0", 4611686018427387904L)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4952b2cd28397bc30a79502fad917eb0");
                    return;
                }
                storeReport(report);
            }
        });
    }

    /**
     * Runs on the CacheExecutor thread, reached only from the task queued in submitReport.
     */
    private void storeReport(ReportDataParse.ReportData report) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{report}, this, changeQuickRedirect, false, "5ff8659bb8499e5daa79df049b453167", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{report}, this, changeQuickRedirect, false, "5ff8659bb8499e5daa79df049b453167");
            return;
        }
        // Checking the flag inside lock keeps the onBackground flush correct: a store that still
        // reads false adds its report before the flush queued after the flag changed can take
        // lock, so that flush writes it out. Any store after the change reads true and writes
        // straight to disk.
        synchronized (lock) {
            if (!inBackground) {
                if (EnvChangeListener.api) {
                    System.out.println("Bussiness-Monitor:在前台，保存到内存");
                }
                pendingReports.add(report);
            } else {
                if (EnvChangeListener.api) {
                    System.out.println("Bussiness-Monitor:在后台，直接保存到磁盘");
                }
                saveReportToDisk(report);
            }
        }
    }

    /**
     * Only clears the flag: reports already written to disk stay there and nothing is read back,
     * and later submissions collect in memory again.
     */
    @Override
    public void onForeground() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ce4327388021f709daf14bc2dea9b1e", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ce4327388021f709daf14bc2dea9b1e");
            return;
        }
        super.onForeground();
        inBackground = false;
        if (EnvChangeListener.api) {
            System.out.println("Bussiness-Monitor: onForeground 前台 " + pendingReports.size());
        }
    }

    /**
     * Runs on the lifecycle callback's thread; the disk writes happen later on the CacheExecutor
     * thread.
     */
    @Override
    public void onBackground() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c710239b70eb082dbec7bfbdbffebc79", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c710239b70eb082dbec7bfbdbffebc79");
            return;
        }
        super.onBackground();
        // Set before the flush is queued, so every store that checks the flag after this point
        // goes to disk instead of the set being drained.
        inBackground = true;
        if (EnvChangeListener.api) {
            System.out.println("Bussiness-Monitor: onBackground 退到后台");
        }
        com.sankuai.meituan.skyeye.library.core.CacheExecutor.getInstance().execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "246bbfb403b8710b8db038d1e0566f2a", 4611686018427387904L)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "246bbfb403b8710b8db038d1e0566f2a");
                    return;
                }
                if (EnvChangeListener.api) {
                    System.out.println("Bussiness-Monitor: onBackground CacheWorkHandler");
                }
                // Writing every entry and then clearing inside one lock means storeReport cannot
                // add to the HashSet mid-loop, which would make its fail-fast iterator throw, and
                // no report added between the loop and clear is lost.
                synchronized (lock) {
                    for (ReportDataParse.ReportData report : pendingReports) {
                        saveReportToDisk(report);
                    }
                    pendingReports.clear();
                }
            }
        });
    }


    /**
     * Reached from storeReport and from the flush, both while holding lock. The key is the decimal
     * hashCode, so two reports whose hash codes match, say both -42, share the key "-42".
     */
    private void saveReportToDisk(ReportDataParse.ReportData report) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{report}, this, changeQuickRedirect, false, "e40b949ecf1a5d1d1588a6b564169cf3", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{report}, this, changeQuickRedirect, false, "e40b949ecf1a5d1d1588a6b564169cf3");
            return;
        }
        storage.setObjectAsync(report.hashCode() + "", report, new ObjectSerializer() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public Object deserializeFromString(String data) {
                return deserialize(data);
            }
            @Override
            public String serializeAsString(Object object) {
                return serialize((ReportDataParse.ReportData) object);
            }
            // Returns null when Gson throws, printing the raw input only when
            // EnvChangeListener.api is set.
            public ReportDataParse.ReportData deserialize(String data) {
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "431381bbc7b804086b311ec2ee553b21", 4611686018427387904L)) {
                    return (ReportDataParse.ReportData) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "431381bbc7b804086b311ec2ee553b21");
                }
                ReportDataParse.ReportData reportData = null;
                try {
                    reportData = new Gson().fromJson(data, ReportDataParse.ReportData.class);
                } catch (Throwable t) {
                    if (EnvChangeListener.api) {
                        System.err.println(String.format("Bussiness-Monitor:Cache:deserialize:[ReportData:%s]", data));
                    }
                }
                return reportData;
            }
            public String serialize(ReportDataParse.ReportData object) {
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "8c16ad189071eea6d2d3bd9e6d7d5cdc", 4611686018427387904L)) {
                    return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "8c16ad189071eea6d2d3bd9e6d7d5cdc");
                }
                String reportStr = "";
                try {
                    reportStr = new GsonBuilder().disableHtmlEscaping().create().toJson(object);
                } catch (Throwable t) {
                    if (EnvChangeListener.api) {
                        System.err.println(String.format("Bussiness-Monitor:Cache:serialize:[ReportData:%s]", reportStr));
                    }
                }
                return reportStr;
            }
        }, new StorageCallback() {
            public ChangeQuickRedirect changeQuickRedirect;
            // Write results are ignored, so a failed async save is neither retried nor reported.
            @Override
            public void onSetFinish(boolean success, String value, StorageType type, String key) {
            }

            // A read result is cast to ReportData and passed to handleFinish, whose body is empty,
            // so reads here have no effect.
            @Override
            public void onGetFinish(boolean success, String key, StorageType type, String m, Object object) {
                handleFinish(success, key, type, m, (ReportDataParse.ReportData) object);
            }

            public void handleFinish(boolean success, String key, StorageType type, String m, ReportDataParse.ReportData report) {
            }

        });
    }


    /**
     * Creating the instance here, on first access of this holder, also registers it for activity
     * lifecycle callbacks.
     */
    public static class ReportCacheHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ReportCache instance = new ReportCache();
    }
}
