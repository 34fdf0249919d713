/*
 * Measures storage for the device's data partition and for the app. StatFs gives the partition's
 * total and available bytes, helpers locate the app's internal, external and shared-preferences
 * directories, and calculateDirSize sums a tree recursively. loadAppStorageStats builds a
 * StorageStatsInfo from StorageStatsManager on API 26 and later. When that is unavailable or
 * fails, it sums those directories instead, and it keeps the result in the static appStorageStats
 * so later calls with useCache can skip measuring.
 */
package com.meituan.android.cipstoragemetrics;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.annotation.RequiresApi;

import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class StorageUtils {

    /**
     * Each of the nine static methods here opens with the same guard: when PatchProxy.isSupport
     * reports a redirect, the result of accessDispatch is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cache shared by getAppStorageStats and loadAppStorageStats; null until the first load, and
     * replaced by every load that measures.
     */
    public static StorageStatsInfo appStorageStats = null;

    /**
     * Get total storage space
     */
    @SuppressWarnings("deprecation")
    public static long getTotalDataSpace() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "d37613934cb2fddfd9e724f9a12df554", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "d37613934cb2fddfd9e724f9a12df554");
        }
        File dataDirectory = Environment.getDataDirectory();
        StatFs fileStats = new StatFs(dataDirectory.getPath());
        long blockSize = fileStats.getBlockSize();
        // blockSize is widened to long before the multiply, so the product cannot overflow int;
        // for example, 1,000,000 blocks of 4096 bytes give 4,096,000,000.
        return fileStats.getBlockCount() * blockSize;
    }

    /**
     * get available storage space
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableDataSpace() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "e323369ed58d0090b218634c4ea782e2", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "e323369ed58d0090b218634c4ea782e2");
        }
        File dataDirectory = Environment.getDataDirectory();
        StatFs fileStats = new StatFs(dataDirectory.getPath());
        long blockSize = fileStats.getBlockSize();
        // Same computation as the total, but using the blocks available to applications instead of
        // all blocks.
        return fileStats.getAvailableBlocks() * blockSize;
    }

    public static File getAppDataDir(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "ae052d0aac903d9554f293cac880fe86", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "ae052d0aac903d9554f293cac880fe86");
        }
        // API 24 and later report the data directory directly; earlier versions take the parent of
        // the internal cache directory and return null when that directory is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getDataDir();
        } else {
            File internalCacheDir = context.getCacheDir();
            return internalCacheDir != null ? internalCacheDir.getParentFile() : null;
        }
    }

    public static File getExternalAppDir(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "f77dbd1c504a91a526df1ef24995bfdc", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "f77dbd1c504a91a526df1ef24995bfdc");
        }
        // getExternalCacheDir returns null when external storage is unavailable, and this method
        // then returns null too.
        File externalCacheDir = context.getExternalCacheDir();
        return externalCacheDir != null ? externalCacheDir.getParentFile() : null;
    }

    public static File getSharedPrefsDir(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "4244102ee2fcaeff753036d33885ef27", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "4244102ee2fcaeff753036d33885ef27");
        }
        File dataDir = getAppDataDir(context);
        // Only builds the path; the directory is not checked for existence.
        return dataDir == null ? null : new File(dataDir.getAbsolutePath() + File.separator + "shared_prefs");
    }

    /**
     * Returns the bytes of a file, or, for a directory, its own length plus the recursive total of
     * its entries. A non-null files list receives one FileEntry per direct child only, since the
     * recursion passes null, and directory names get a trailing slash. Example: a folder holding
     * a.txt of 100 bytes and a subfolder sub holding b of 50 bytes yields entries a.txt 100 and
     * sub/ of 50 plus the length sub itself reports.
     */
    public static long calculateDirSize(File dir, List<FileEntry> files) {
        Object[] objects = new Object[]{dir, files};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "9f2cab05816df080949d50d8f9d318c4", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "9f2cab05816df080949d50d8f9d318c4");
        }
        // A null or missing path counts as zero.
        if (dir == null || !dir.exists()) {
            return 0;
        }

        if (dir.isFile()) {
            return dir.length();
        }

        File[] children = dir.listFiles();
        // An empty directory, or one whose listing fails and returns null, counts as zero, without
        // even its own length.
        if (children == null || children.length < 1) {
            return 0;
        }

        long total = dir.length();
        for (File child : children) {
            long size = calculateDirSize(child, null);
            if (files != null) {

                FileEntry file = new FileEntry();
                if (child.isFile()) {
                    file.name = child.getName();
                } else {
                    file.name = child.getName() + "/";
                }
                file.size = size;
                files.add(file);
            }
            total += size;
        }

        return total;
    }

    /**
     * Asks StorageStatsManager for this app's usage on the volume holding its files directory,
     * keyed by the app's uid. An IOException leaves the result null, which loadAppStorageStats
     * treats as a reason to measure directories instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static StorageStats queryStorageStats(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "2563795e96132db3c275c5ae6427f245", 4611686018427387904L)) {
            return (StorageStats) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "2563795e96132db3c275c5ae6427f245");
        }
        StorageStatsManager stats =
                (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager =
                (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageStats storageStats = null;
        try {
            assert storageManager != null;
            storageStats =
                    stats.queryStatsForUid(
                            storageManager.getUuidForPath(context.getFilesDir()),
                            context.getApplicationInfo().uid);
        } catch (IOException io) {
            // stats unavailable, caller falls back to null
        }
        return storageStats;
    }

    /**
     * Returns the cached stats when present; otherwise measures them and caches the result.
     */
    public static StorageStatsInfo getAppStorageStats(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "1423cb3838b7089d1b1a910406b5206c", 4611686018427387904L)) {
            return (StorageStatsInfo) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "1423cb3838b7089d1b1a910406b5206c");
        }
        return loadAppStorageStats(context, true);
    }

    public static StorageStatsInfo loadAppStorageStats(Context context, boolean useCache) {
        Object[] objects = new Object[]{context, new Byte(useCache ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = StorageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "9b55dc8dab6ef9850077f91922684c1e", 4611686018427387904L)) {
            return (StorageStatsInfo) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "9b55dc8dab6ef9850077f91922684c1e");
        }
        // With useCache false, the measurement runs again and the new value replaces the cache.
        if (appStorageStats != null && useCache) {
            return appStorageStats;
        }

        boolean filled = false;
        // On API 26 and later, StorageStats supplies data, cache and app bytes in one query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStats storageStats = queryStorageStats(context);
            if (storageStats != null) {
                appStorageStats = new StorageStatsInfo();
                appStorageStats.dataBytes = storageStats.getDataBytes();
                appStorageStats.cacheBytes = storageStats.getCacheBytes();
                appStorageStats.appBytes = storageStats.getAppBytes();
                filled = true;
            }
        }

        // Fallback when the API is missing or the query returned null: dataBytes sums the internal
        // data directory and the external app directory, cacheBytes is the internal cache
        // directory alone, and appBytes stays 0. A missing directory adds 0, since
        // calculateDirSize treats null as empty.
        if (!filled) {
            long dataSize = calculateDirSize(getAppDataDir(context), null);
            long cacheSize = calculateDirSize(context.getCacheDir(), null);
            long externalSize = calculateDirSize(getExternalAppDir(context), null);
            appStorageStats = new StorageStatsInfo();
            appStorageStats.dataBytes = (dataSize + externalSize);
            appStorageStats.cacheBytes = cacheSize;
        }

        // Both paths above assign appStorageStats, so it is non-null here.
        CIPSLogger.getInstance().log("getAppStorageStats ", appStorageStats.dataBytes, appStorageStats.cacheBytes);
        return appStorageStats;
    }

    /**
     * One direct child reported by calculateDirSize: its name, with a trailing slash for
     * directories, and its recursive size in bytes.
     */
    public static class FileEntry {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String name;

        public long size;
    }

    /**
     * App storage totals in bytes; appBytes is set only when StorageStatsManager answered.
     */
    public static class StorageStatsInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        public long dataBytes;

        public long cacheBytes;

        public long appBytes;
    }
}
