/*
 * Keeps, per app id, the versions an app recently used and the rollback versions it received, so
 * they can be reported later. The data is persisted as JSON in one SharedPreferences file. Each
 * public entry point first checks the history-report switch. Writes run as MSCExecutors tasks,
 * while reads load lazily through loadVersionInfo, which reads an app id's stored entry into
 * versionInfoMap at most once per instance, guarded by loadedKeys and a lock. Getters filter by
 * the per-app expiry and prune what they drop from memory. A separate "appLastUpdateTime" map lets
 * loadAndClearExpired delete apps that have not recorded a use for 30 days.
 */
package com.meituan.msc.modules.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.android.mercury.msc.adaptor.core.CoreError;
import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptor;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.metainfo.PackageMetaInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 历史使用版本和回滚版本管理器
 */
public class UsedVersionManager {

    // 30天
    private static final long REPORT_VERSION_EXPIRE = 2592000000L;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile UsedVersionManager instance;

    //APPID与历史版本信息的缓存数据
    private Map<String, MSCHistoryVersionInfo> versionInfoMap;

    /* 上次更新时间戳，ConcurrentHashMap 保证并发安全 */
    private Map<String, Long> lastUpdateTimes;
    /* 标记是否已从 SP 加载过该 appId 的数据，ConcurrentHashMap 保证并发安全 */
    private Map<String, Boolean> loadedKeys;
    /* 保证 loadVersionInfo 中"双重检查"逻辑原子性的锁 */
    private Object lock;
    /* 标记是否已经调度过清理任务，避免重复调用 */
    private volatile boolean cleanupScheduled;

    /**
     * All maps are ConcurrentHashMap because executor tasks and caller threads touch them at the
     * same time.
     */
    public UsedVersionManager() {
        versionInfoMap = new ConcurrentHashMap<>();
        lastUpdateTimes = new ConcurrentHashMap<>();
        loadedKeys = new ConcurrentHashMap<>();
        lock = new Object();
        cleanupScheduled = false;
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from both creating
     * one.
     */
    public static UsedVersionManager getInstance() {
        if (instance == null) {
            synchronized (UsedVersionManager.class) {
                if (instance == null) {
                    instance = new UsedVersionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each app's history is stored under its app id as the key, and the last-update map is stored
     * under "appLastUpdateTime", all in this same file.
     */
    private static SharedPreferences getPreferences() {
        return MSCEnvHelper.getSharedPreferences("mscUsedVersionInfo");
    }

    /**
     * The flag is set before the task runs, so once the switch is on, the cleanup is scheduled at
     * most once per instance even if the first task has not finished yet.
     */
    public void loadAndClearExpired() {
        if (!MSCHornRollbackConfig.isEnableHistoryVersionReport()) {
            return;
        }
        //避免重复调度
        if (cleanupScheduled) {
            return;
        }
        cleanupScheduled = true;
        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // Persisted times are merged first so that clearExpiredData also sees apps whose
                // last use was in an earlier process.
                loadLastUpdateTimes();
                ErrorReporter.logInfo("MSCUsedVersionManager", "loadAppLastUpdateTime before clearExpiredData", System.currentTimeMillis(), lastUpdateTimes);
                clearExpiredData();
                ErrorReporter.logInfo("MSCUsedVersionManager", "loadAppLastUpdateTime after clearExpiredData", lastUpdateTimes);
            }
        });
    }

    /**
     * 预加载历史使用的版本
     *
     * @param appId APPID
     */
    public void preloadVersionInfo(final String appId) {
        if (!MSCHornRollbackConfig.isEnableHistoryVersionReport()) {
            return;
        }
        // Runs the prefs read off the caller thread, so a later synchronous getter can usually
        // skip the disk read.
        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                loadVersionInfo(appId);
            }
        });
    }

    /**
     * 获取上报的历史使用的版本
     *
     * @param appId APPID
     * @return 上报的历史使用过的版本
     */
    public List<String> getUsedVersions(String appId) {
        if (!MSCHornRollbackConfig.isEnableHistoryVersionReport()) {
            return new ArrayList<>();
        }
        // Synchronous: if preloadVersionInfo has not finished, the prefs read happens here on the
        // caller's thread.
        loadVersionInfo(appId);
        MSCHistoryVersionInfo info = versionInfoMap.get(appId);
        if (info == null) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        // The latest version uses the fixed 30-day window, not the per-app expiry. For example,
        // one recorded 31 days ago is left out and nulled in memory only; the stored JSON changes
        // on the next save for this app.
        if (!TextUtils.isEmpty(info.latestVersion) && now - info.latestVersionTime < REPORT_VERSION_EXPIRE) {
            result.add(info.latestVersion);
        } else {
            info.latestVersion = null;
        }

        // History entries use the per-app expiry with a strict less-than, so an entry exactly as
        // old as the expiry counts as expired. With 86400 seconds (86,400,000 ms), a version used
        // two days ago is dropped.
        if (info.historyUsedVersionMap != null && !info.historyUsedVersionMap.isEmpty()) {
            long expireTime = getExpireMillis(appId);
            List<String> expiredVersion = new ArrayList<>();
            for (String version : info.historyUsedVersionMap.keySet()) {
                Long timestamp = info.historyUsedVersionMap.get(version);
                if (timestamp != null && now - timestamp < expireTime) {
                    // Skips a history entry that equals the latest version, so that version
                    // appears once, at the head of the list.
                    if (!result.contains(version)) {
                        result.add(version);
                    }
                } else {
                    expiredVersion.add(version);
                }
            }
            // Removal waits until the loop ends so that the key set is not changed while it is
            // being iterated.
            for (String version : expiredVersion) {
                info.historyUsedVersionMap.remove(version);
            }
        }
        return result;
    }

    /**
     * 获取上报的历史回滚上报的版本
     *
     * @param appId APPID
     * @return 上报过的历史回滚上报的版本
     */
    public List<String> getReceiveRollbackVersions(String appId) {
        // Same expiry filtering and pruning as the history part of getUsedVersions, applied to the
        // received-rollback map and returning only version strings.
        if (!MSCHornRollbackConfig.isEnableHistoryVersionReport()) {
            return new ArrayList<>();
        }
        loadVersionInfo(appId);
        MSCHistoryVersionInfo info = versionInfoMap.get(appId);

        if (info == null) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        if (info.receiveRollbackVersionMap == null || info.receiveRollbackVersionMap.isEmpty()) {
            return result;
        }
        long now = System.currentTimeMillis();
        long expireTime = getExpireMillis(appId);
        List<String> expiredVersion = new ArrayList<>();
        for (String version : info.receiveRollbackVersionMap.keySet()) {
            Long timestamp = info.receiveRollbackVersionMap.get(version);
            if (timestamp != null && now - timestamp < expireTime) {
                if (!result.contains(version)) {
                    result.add(version);
                }
            } else {
                expiredVersion.add(version);
            }
        }
        for (String version : expiredVersion) {
            info.receiveRollbackVersionMap.remove(version);
        }
        return result;
    }

    /**
     * 获取上报的历史回滚上报的版本信息列表（含时间戳）
     *
     * @param appId AppID
     * @return 上报过的历史回滚上报的版本信息列表
     */
    public List<MSCHistoryVersionInfo.MSCReceiveRollbackVersionInfo> getReceiveRollbackVersionInfos(String appId) {
        // Like getReceiveRollbackVersions but keeps each timestamp. There is no duplicate check
        // because map keys are already unique. extractVersions turns the result back into strings.
        if (!MSCHornRollbackConfig.isEnableHistoryVersionReport()) {
            return new ArrayList<>();
        }
        loadVersionInfo(appId);
        MSCHistoryVersionInfo info = versionInfoMap.get(appId);
        if (info == null) {
            return new ArrayList<>();
        }
        List<MSCHistoryVersionInfo.MSCReceiveRollbackVersionInfo> result = new ArrayList<>();
        if (info.receiveRollbackVersionMap == null || info.receiveRollbackVersionMap.isEmpty()) {
            return result;
        }
        long now = System.currentTimeMillis();
        long expireTime = getExpireMillis(appId);
        List<String> expiredVersion = new ArrayList<>();
        for (String version : info.receiveRollbackVersionMap.keySet()) {
            Long timestamp = info.receiveRollbackVersionMap.get(version);
            if (timestamp != null && now - timestamp < expireTime) {
                result.add(new MSCHistoryVersionInfo.MSCReceiveRollbackVersionInfo(version, timestamp));
            } else {
                expiredVersion.add(version);
            }
        }
        for (String version : expiredVersion) {
            info.receiveRollbackVersionMap.remove(version);
        }
        return result;
    }

    /**
     * 将历史使用的版本上报是历史上使用过的版本
     *
     * @param appId   应用ID
     * @param version 要上报的版本号
     */
    public void recordUsedVersion(final String appId, final String version) {
        if (!MSCHornRollbackConfig.isEnableHistoryVersionReport()) {
            return;
        }
        // Empty ids are rejected on the caller thread, before any task is queued.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(appId)) {
            return;
        }
        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // Loading before modifying matters: without it, a fresh empty info would be saved
                // over the stored JSON and erase earlier history.
                loadVersionInfo(appId);
                MSCHistoryVersionInfo info = versionInfoMap.get(appId);
                if (info == null) {
                    info = new MSCHistoryVersionInfo();
                    versionInfoMap.put(appId, info);
                }
                info.addUsedVersion(version, getExpireMillis(appId));
                // Only recorded uses refresh this time. Rollback additions do not, so
                // clearExpiredData measures 30 days from the last recorded use.
                lastUpdateTimes.put(appId, System.currentTimeMillis());
                saveLastUpdateTimes(true);
                saveVersionInfo(appId, true);
            }
        });
    }

    /**
     * 新增接收到的历史回滚上报的版本
     *
     * @param appId      应用ID
     * @param publishId  要上报的版本号
     * @param checkCache 是否判断缓存中存在；true-存在上报； false-不存在上报
     */
    public void addReceiveRollbackVersion(final String appId, final String publishId, final boolean checkCache) {
        // checkCache affects only non-base apps when the offline switch is on. There, true saves
        // the version and false drops it.
        if (!MSCHornRollbackConfig.isEnableHistoryVersionReport()) {
            return;
        }
        if (TextUtils.isEmpty(publishId) || TextUtils.isEmpty(appId)) {
            return;
        }
        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // The base package is checked against locally downloaded resources; every other
                // app id goes through the business path.
                if (TextUtils.equals("mscsdk_base", appId)) {
                    addReceiveRollbackVersionIfDownloaded(appId, publishId);
                } else {
                    addReceiveRollbackVersionForBiz(appId, publishId, checkCache);
                }
            }
        });
    }

    /**
     * Saves only when the "mscsdk" loader lists a resource for this app id whose version equals
     * publishId. A missing loader, no resources, or no match means nothing is stored.
     */
    private void addReceiveRollbackVersionIfDownloaded(String appId, String publishId) {
        com.meituan.met.mercury.load.core.DDLoader loader = com.meituan.met.mercury.load.core.DDLoaderManager.getLoader("mscsdk");
        if (loader == null) {
            return;
        }

        // Passes a null context when the environment is not yet initialized instead of calling
        // getContext.
        Context context = MSCEnvHelper.isInited() ? MSCEnvHelper.getContext() : null;
        List<DDResource> ddResources = loader.getResources(context, appId);
        if (ddResources == null || ddResources.isEmpty()) {
            return;
        }
        for (DDResource ddResource : ddResources) {
            if (ddResource != null && TextUtils.equals(ddResource.getVersion(), publishId)) {
                saveReceiveRollbackVersion(appId, publishId);
                return;
            }
        }
    }

    /**
     * With the offline switch on, checkCache alone decides, without any lookup. Otherwise the meta
     * info is fetched asynchronously, and the version is saved only if the first app entry matches
     * both appId and publishId.
     */
    private void addReceiveRollbackVersionForBiz(final String appId, final String publishId, boolean checkCache) {
        if (MSCHornRollbackConfig.isEnableReportAndOptForOffline()) {
            if (checkCache) {
                saveReceiveRollbackVersion(appId, publishId);
            }

        } else {
            MSCAdaptor.getMetaInfo(appId, new MetaInfoCallback() {
                @Override
                public void onMetaInfo(@Nullable MSCMetaInfo metaInfo) {
                    if (metaInfo != null) {
                        List<MSCAppMetaInfo> mscApps = metaInfo.getMscApps();
                        if (mscApps == null || mscApps.isEmpty()) {
                            return;
                        }
                        MSCAppMetaInfo mscAppMetaInfo = mscApps.get(0);
                        if (mscAppMetaInfo != null && TextUtils.equals(mscAppMetaInfo.getAppId(), appId) && TextUtils.equals(mscAppMetaInfo.getPublishId(), publishId)) {
                            saveReceiveRollbackVersion(appId, publishId);
                        }
                    }
                }

                @Override
                public void onFailure(CoreError error) {
                    // A failed lookup is logged and nothing is saved, so the rollback version is
                    // not recorded.
                    ErrorReporter.log("MSCUsedVersionManager", "addReceiveRollbackVersionForBiz fail", error);
                }
            });
        }
    }

    /**
     * Shared by both rollback paths. It loads first so that the new entry merges with stored data,
     * then writes it with apply.
     */
    private void saveReceiveRollbackVersion(String appId, String publishId) {
        loadVersionInfo(appId);
        MSCHistoryVersionInfo info = versionInfoMap.get(appId);
        if (info == null) {
            info = new MSCHistoryVersionInfo();
            versionInfoMap.put(appId, info);
        }
        info.addReceiveRollbackVersion(publishId);
        saveVersionInfo(appId, true);
    }

    /**
     * Loads one app's stored JSON into versionInfoMap, pruning expired entries on the way in.
     */
    private void loadVersionInfo(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        //快速路径，无需加锁的情况下直接返回（已加载过）
        if (loadedKeys.containsKey(appId)) {
            return;
        }
        // Returns without marking the key when the environment is not initialized, so a later call
        // can still load it.
        if (!MSCEnvHelper.isInited()) {
            return;
        }
        //double-check 锁保证只加载一次
        synchronized (lock) {
            if (loadedKeys.containsKey(appId)) {
                return;
            }
            ErrorReporter.log("MSCUsedVersionManager", "LoadData from SP " + appId);
            String value = getPreferences().getString(appId, "");
            // Marked before parsing, so an empty value or a JSON that fails to parse is not
            // retried in this instance.
            loadedKeys.put(appId, true);
            if (TextUtils.isEmpty(value)) {
                ErrorReporter.log("MSCUsedVersionManager", "LoadData from SP is null " + appId);
                return;
            }
            try {
                MSCHistoryVersionInfo info = new Gson().fromJson(value, new TypeToken<MSCHistoryVersionInfo>() {
                }.getType());
                if (info != null) {
                    // Uses a strict greater-than here, so an entry exactly at the expiry age
                    // survives loading but is dropped by the getters, which use less-than.
                    removeExpiredVersions(appId, info);
                    MSCHistoryVersionInfo cachedInfo = new MSCHistoryVersionInfo(info);
                    versionInfoMap.put(appId, cachedInfo);
                }
            } catch (Exception e) {
                ErrorReporter.logException("MSCUsedVersionManager", e);
            }
        }
    }

    private void removeExpiredVersions(String appId, MSCHistoryVersionInfo info) {
        if (info == null) {
            return;
        }

        long now = System.currentTimeMillis();
        long expireTime = getExpireMillis(appId);

        // Both maps get the same treatment: expired keys are collected first and removed after the
        // loop.
        if (info.historyUsedVersionMap != null) {
            List<String> expiredVersions = new ArrayList<>();
            for (Map.Entry<String, Long> entry : info.historyUsedVersionMap.entrySet()) {
                if (entry != null && now - entry.getValue() > expireTime) {
                    expiredVersions.add(entry.getKey());
                }
            }
            if (!expiredVersions.isEmpty()) {
                for (String version : expiredVersions) {
                    info.historyUsedVersionMap.remove(version);
                }
            }
        }

        if (info.receiveRollbackVersionMap != null) {
            List<String> expiredVersions = new ArrayList<>();
            for (Map.Entry<String, Long> entry : info.receiveRollbackVersionMap.entrySet()) {
                if (entry != null && now - entry.getValue() > expireTime) {
                    expiredVersions.add(entry.getKey());
                }
            }
            if (!expiredVersions.isEmpty()) {
                for (String version : expiredVersions) {
                    info.receiveRollbackVersionMap.remove(version);
                }
            }
        }
    }


    /**
     * If the app has no entry in versionInfoMap, its key is removed from prefs; this is how
     * clearExpiredData deletes stored data. The async flag picks apply, which is non-blocking, or
     * commit, which is synchronous.
     */
    private void saveVersionInfo(String appId, boolean async) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (!MSCEnvHelper.isInited()) {
            return;
        }
        MSCHistoryVersionInfo info = null;
        if (versionInfoMap.containsKey(appId)) {
            info = versionInfoMap.get(appId);
        }
        final SharedPreferences.Editor editor = getPreferences().edit();
        if (info == null) {
            editor.remove(appId);
        } else {
            try {
                // If serialization throws, the exception is logged and the editor is still applied
                // or committed without a change for this key.
                String value = new Gson().toJson(info, new TypeToken<MSCHistoryVersionInfo>() {
                }.getType());
                editor.putString(appId, value);
            } catch (Exception e) {
                ErrorReporter.logException("MSCUsedVersionManager", e);
            }
        }
        if (async) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Writes the whole in-memory time map as a single JSON value under "appLastUpdateTime".
     */
    private void saveLastUpdateTimes(boolean async) {
        if (!MSCEnvHelper.isInited()) return;
        try {
            String value = new Gson().toJson(lastUpdateTimes, new TypeToken<Map<String, Long>>() {
            }.getType());
            ErrorReporter.log("MSCUsedVersionManager", "saveLastUpdateTime SP Value: " + value);
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("appLastUpdateTime", value);
            if (async) edit.apply();
            else edit.commit();
        } catch (Exception e) {
            ErrorReporter.logException("MSCUsedVersionManager", e);
        }
    }

    /**
     * Fills only app ids not already in memory, so a timestamp recorded in this process beats the
     * older persisted one.
     */
    private void loadLastUpdateTimes() {
        String value = getPreferences().getString("appLastUpdateTime", "");
        if (TextUtils.isEmpty(value)) return;
        ErrorReporter.log("MSCUsedVersionManager", "loadAppLastUpdateTime SP Value: " + value);
        try {
            Map<String, Long> hashMap = new Gson().fromJson(value, new TypeToken<Map<String, Long>>() {
            }.getType());
            if (hashMap != null) {
                for (String appId : hashMap.keySet()) {
                    if (!TextUtils.isEmpty(appId) && !lastUpdateTimes.containsKey(appId)) {
                        //直接使用 put，无需额外同步
                        lastUpdateTimes.put(appId, hashMap.get(appId));
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException("MSCUsedVersionManager", e);
        }
    }

    /**
     * 清理过期的数据
     */
    private void clearExpiredData() {
        // Drops apps whose last recorded use is over the fixed 30-day window of 2,592,000,000 ms.
        // For example, a use 31 days ago gives an age of 2,678,400,000 ms, which is over the
        // limit, so the app is removed.
        if (!MSCEnvHelper.isInited()) return;
        long now = System.currentTimeMillis();
        List<String> resetKeyList = new ArrayList<>();
        //直接遍历 ConcurrentHashMap，无需外部同步
        for (Map.Entry<String, Long> entry : lastUpdateTimes.entrySet()) {
            String appId = entry.getKey();
            long lastUpdateTime = entry.getValue();
            if (now - lastUpdateTime > REPORT_VERSION_EXPIRE) {
                //超过30天 清理数据
                resetKeyList.add(appId);
            }
        }
        boolean flag = false;
        if (!resetKeyList.isEmpty()) {
            for (String key : resetKeyList) {
                versionInfoMap.remove(key);
                lastUpdateTimes.remove(key);
                // The app was just removed from versionInfoMap, so this call removes its stored
                // key, using a blocking commit. loadedKeys still marks it as loaded, so no reload
                // from prefs is tried in this instance.
                saveVersionInfo(key, false);
                flag = true;
            }
        }
        if (flag) {
            // Persists the pruned time map; this runs only when at least one app was removed.
            saveLastUpdateTimes(false);
            //完成清除SP内过期数据和lastUpdateTimes的操作
            getPreferences().edit().apply();
        }
    }

    /**
     * Converts the configured seconds to milliseconds. The 1000L literal keeps the multiplication
     * in long arithmetic, so 604800 seconds becomes 604,800,000 ms.
     */
    private long getExpireMillis(String appId) {
        return PackageMetaInfoManager.getInstance().getExpireSeconds(appId) * 1000L;
    }

    /**
     * Null input gives null and an empty list gives an empty list; otherwise the versions keep the
     * input order.
     */
    public static List<String> extractVersions(List<MSCHistoryVersionInfo.MSCReceiveRollbackVersionInfo> receiveInfoList) {
        if (receiveInfoList == null) {
            return null;
        }
        List<String> versions = new ArrayList<>();
        for (MSCHistoryVersionInfo.MSCReceiveRollbackVersionInfo info : receiveInfoList) {
            versions.add(info.version);
        }
        return versions;
    }
}
