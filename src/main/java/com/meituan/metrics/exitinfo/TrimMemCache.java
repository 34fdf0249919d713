/*
 * Keeps trim records in one file per process id inside a storage directory named by cacheName. It
 * reads the current pid's file into a text report and deletes every other pid's file in the
 * background. A single lazily created instance owns that name and two single-thread executors.
 * describeFile reads on the caller's thread, while cleanOldFiles hands its deletions to the clean
 * executor. Most methods first ask PatchProxy whether a replacement is registered; if so, they
 * return that replacement's result and skip their own body.
 */
package com.meituan.metrics.exitinfo;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.FileUtils2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class TrimMemCache {

    /**
     * When PatchProxy.isSupport reports a match through this redirect, the guarded method's call
     * is dispatched there instead of running locally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ExecutorService recordExecutor;

    private ExecutorService cleanExecutor;

    private List<Object> entries;

    private String cacheName;

    /**
     * Static accessor used by the anonymous Runnable in cleanOldFiles, through TrimMemCache.this,
     * to get the log tag.
     */
    public static String getCacheName(TrimMemCache cache) {
        return cache.cacheName;
    }

    private TrimMemCache() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = TrimMemCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "02efc0995a6bdae4f67a2623343778a9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "02efc0995a6bdae4f67a2623343778a9");
            return;
        }
        entries = new CopyOnWriteArrayList<>();
        // cacheName is both the storage directory name passed to requestFilePath and the prefix of
        // both executor names. It must be assigned before the executors are created, and changing
        // it moves where records are read and deleted.
        cacheName = "metrics_trim_mem";
        // A single-thread executor runs its tasks one at a time in submission order, so repeated
        // cleanOldFiles calls never delete files concurrently.
        recordExecutor = Jarvis.newSingleThreadExecutor(
                cacheName + "_record");
        cleanExecutor = Jarvis.newSingleThreadExecutor(
                cacheName + "_clean");
    }

    public static TrimMemCache getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = TrimMemCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "148c03266f0b7066772e84c09a83f1d0",
                4611686018427387904L)) {
            return (TrimMemCache) PatchProxy.accessDispatch(args, null, redirect, true,
                    "148c03266f0b7066772e84c09a83f1d0");
        }
        return TrimMemCache.SingletonHolder.getInstance();
    }

    /**
     * 在做 resource 相关的json输出，打印当前pid的trim记录
     */
    public String describeFile(int pid, Context context) {
        Object[] args = {new Integer(pid), context};
        ChangeQuickRedirect redirect = TrimMemCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a3dc6e4fc2e3c635b8316b8d21234c67",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "a3dc6e4fc2e3c635b8316b8d21234c67");
        }
        // The file is read synchronously on the calling thread. For pid 4321 the result is the
        // absolute path of file "4321" in the cache directory, then a newline, then that file's
        // text. If the file does not exist, only the path and newline are returned.
        File pidDir = CIPStorageCenter.requestFilePath(context, cacheName, null);
        File pidFile = new File(pidDir, String.valueOf(pid));
        String trimMemFile = pidFile.getAbsolutePath() + "\n";
        if (pidFile.exists()) {
            return trimMemFile + FileUtils2.readText(pidFile.getAbsolutePath());
        }
        return trimMemFile;
    }

    /**
     * 清空其它进程的内存记录
     */
    public void cleanOldFiles(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dcb5370219160efb8f9526d7fe1b1c08",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dcb5370219160efb8f9526d7fe1b1c08");
            return;
        }
        // The directory check runs on the caller's thread, so nothing is queued when no record
        // directory exists yet.
        File pidDir = CIPStorageCenter.requestFilePath(context, cacheName, null);
        if (!pidDir.exists()) {
            return;
        }
        // The deletion is only queued here, so this method returns before any file is removed.
        cleanExecutor.submit(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                ChangeQuickRedirect runRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "af8ac0688f566e5689d68052a4a86c5f",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, runRedirect, false,
                            "af8ac0688f566e5689d68052a4a86c5f");
                    return;
                }
                // 只保留文件名等于当前pid的记录
                String[] toDeleteFiles = pidDir.list(new FilenameFilter() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean accept(File dir, String name) {
                        Object[] filterArgs = {dir, name};
                        ChangeQuickRedirect filterRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(filterArgs, this, filterRedirect, false,
                                "bbeef219e4d074a7f14718a674dbb2c3", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(filterArgs, this, filterRedirect, false,
                                    "bbeef219e4d074a7f14718a674dbb2c3");
                        }
                        // A file is kept only when its name equals the current pid's digits.
                        // With pid 123, "123" is kept while "41234" and "999" are deleted.
                        return !name.equals(String.valueOf(android.os.Process.myPid()));
                    }
                });
                // The log line only marks that the listing finished; it does not print the names
                // found.
                XLog.d(getCacheName(TrimMemCache.this), "toDeleteFiles");
                // File.list returns null when the directory cannot be read, so both null and an
                // empty array skip the delete loop.
                if (toDeleteFiles != null && toDeleteFiles.length != 0) {
                    for (String fileName : toDeleteFiles) {
                        FileUtils2.deleteFile(new File(pidDir, fileName).getPath());
                    }
                }
            }
        });
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holder idiom: the instance is built when SingletonHolder is first initialized, on the
         * first getInstance call. JVM class initialization ensures only one instance is created,
         * even when threads race.
         */
        private static final TrimMemCache instance = new TrimMemCache();

        public static TrimMemCache getInstance() {
            return SingletonHolder.instance;
        }
    }
}
