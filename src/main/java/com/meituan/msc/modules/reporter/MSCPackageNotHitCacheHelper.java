/*
 * Keeps a map from resource name to the cleanup record last received for it, and persists the
 * whole map as one JSON string in the default SharedPreferences. Each public method first calls
 * loadCleanInfos, which fills the in-memory map from storage once per process using double-checked
 * locking. updateCleanInfos merges new records over existing ones and rewrites the stored map.
 * getCleanStrategyName turns a stored strategy code into a name for reporting.
 */
package com.meituan.msc.modules.reporter;

import android.content.SharedPreferences;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.met.mercury.load.bean.DDResourceCleanData;
import com.meituan.msc.extern.MSCEnvHelper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存资源清理信息，在上报时根据资源名获取对应的清理策略
 */
public final class MSCPackageNotHitCacheHelper {
    /**
     * Keyed by resource name; as a ConcurrentHashMap it rejects null keys, so neither stored names
     * nor lookup ids may be null.
     */
    private static final Map<String, CleanCacheInfo> cleanResourceInfos = new ConcurrentHashMap<>();
    private static final Gson gson = new Gson();
    private static final Object lock = new Object();
    /**
     * Volatile so that the unsynchronised first check in loadCleanInfos sees the write made inside
     * the lock.
     */
    private static volatile boolean loaded = false;

    private static void loadCleanInfos() {
        // Double-checked: the outer test avoids locking after the first load, and the inner test
        // stops two racing threads from both loading.
        if (!loaded) {
            synchronized (lock) {
                if (!loaded) {
                    SharedPreferences mDefaultSharedPreferences = MSCEnvHelper.getDefaultSharedPreferences();
                    String cleanInfoJson = mDefaultSharedPreferences.getString("clean_resources_infos", null);
                    // With no saved string the map stays empty, but loaded is still set so storage
                    // is not read again.
                    if (cleanInfoJson != null) {
                        Type type = new TypeToken<Map<String, CleanCacheInfo>>() {}.getType();
                        Map<String, CleanCacheInfo> infoMap = gson.fromJson(cleanInfoJson, type);
                        cleanResourceInfos.putAll(infoMap);
                    }
                    loaded = true;
                }
            }
        }
    }

    public static void updateCleanInfos(List<DDResourceCleanData> cleanResourceInfosList) {
        // Loading first keeps previously stored entries in the map, so the full rewrite below does
        // not drop them.
        loadCleanInfos();
        SharedPreferences mDefaultSharedPreferences = MSCEnvHelper.getDefaultSharedPreferences();
        SharedPreferences.Editor editor = mDefaultSharedPreferences.edit();
        for (DDResourceCleanData cleanData: cleanResourceInfosList) {
            // Null items are skipped, and a later record for the same resource name replaces the
            // earlier one.
            if (cleanData == null) {
                continue;
            }
            // The resource version is stored in the md5 field.
            CleanCacheInfo cacheInfo = new CleanCacheInfo(
                cleanData.getCleanStrategy(),
                cleanData.getResourceVersion(),
                cleanData.getDelTimestamp()
            );
            cleanResourceInfos.put(cleanData.getResourceName(), cacheInfo);
        }

        // The whole map is serialised on every update; apply queues the disk write instead of
        // blocking this call.
        editor.putString("clean_resources_infos", gson.toJson(cleanResourceInfos));
        editor.apply();
    }

    public static String getCleanStrategyName(String resourceId) {
        loadCleanInfos();
        String cleanName = null;
        CleanCacheInfo cacheInfo = cleanResourceInfos.get(resourceId);
        if (cacheInfo != null) {
            // A resource with no record, or a code without a case, yields null.
            switch (cacheInfo.cleanStrategy) {
                case 10:
                    cleanName = "ddZombieFileClean";
                    break;
                case 1:
                    cleanName = "ddColdStartClean";
                    break;
                case 2:
                    cleanName = "ddLRUMaxSizeClean";
                    break;
                case 3:
                    cleanName = "ddLRUDurationClean";
                    break;
                case 4:
                    cleanName = "ddBizCleanSpecificCache";
                    break;
                case 5:
                    cleanName = "ddBizCleanAllCache";
                    break;
                case 6:
                    cleanName = "ddMultiVersionClean";
                    break;
                case 7:
                    cleanName = "ddExpireClean";
                    break;
                case 20:
                    cleanName = "storageLRUClean";
                    break;
                case 21:
                    cleanName = "storageCleanPreloadCache";
                    break;
                default:
                    break;
            }
        }
        return cleanName;
    }

    @Keep
    public static class CleanCacheInfo {
        public int cleanStrategy;
        public String md5;
        public long timestamp;

        public CleanCacheInfo(int cleanStrategy, String md5, long timestamp) {
            this.cleanStrategy = cleanStrategy;
            this.md5 = md5;
            this.timestamp = timestamp;
        }
    }
}
