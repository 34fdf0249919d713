/*
 * Decides storage policy for each user and reports storage activity. It classifies the user as
 * normal (0), low-frequency with low storage (1) or storage-sensitive (2). It also picks LRU
 * cleaning parameters for a framework id or business name and answers whether predownload should
 * be skipped. Results are cached in static fields and in a persisted store named
 * "mtplatform_cipsMetrics", and most decisions read delivered settings from
 * StickyHeaderHost.config before falling back to the built-in LruConfig.Env table. Each LRU-clean
 * and file-download report becomes two executor tasks, one feeding the ReportRecorder and one
 * building a metric of per-item sizes. One-touch cleaning runs the registered handlers on the
 * async executor, adds the app cache size and passes the total to a CleanCallback, with cleanState
 * at 999 meanwhile.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.utils.StorageLogger;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the enabled flag, the two cached classification flags, cleanState and
 * the handler map are shared across the process. enabled must be true before handlers can be
 * registered or reports accepted, since both paths return early otherwise.
 */
public class CIPSStrategy {

    // CIPS基础模块上报器
    private static final ReportRecorder recorder = new ReportRecorder();

    // CIPS 模块启用状态
    public static boolean enabled = false;

    // 是否是符合条件的低频使用且存储空间不足的用户
    private static volatile Boolean lowFreqAndStorage = null;

    // 存储敏感用户
    private static volatile Boolean storageSensitive = null;

    // 一键清理handler
    private static final ConcurrentHashMap<Integer, Callable<CleanReport>> oneTouchHandlers = new ConcurrentHashMap<>();

    // 上报清理失败类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSCleanFailedType {
    }

    // 框架使用的type标识
    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSFramework {
    }

    /**
     * Parameters for one LRU cleanup. The constructors never set enabled, so it stays false unless
     * a caller assigns it, and strategy starts at 4.
     */
    public static class LruConfig {
        public boolean enabled;
        /**
         * 根据哪个参数 去做清理的逻辑
         * 4: maxSize
         * 5: duration
         */
        public int strategy;
        public int maxSize;
        public int duration;
        // 白名单
        public List<String> whitelist;

        public LruConfig(int maxSize, int duration) {
            strategy = 4;
            this.maxSize = maxSize;
            this.duration = duration;
        }

        public LruConfig(int maxSize, int duration, List<String> whitelist) {
            strategy = 4;
            this.maxSize = maxSize;
            this.duration = duration;
            this.whitelist = whitelist;
        }

        /**
         * Maps the strategy name onto the numeric codes: "duration_lru" gives 5, "max_size_lru"
         * gives 4, and any other string, or null, keeps the 4 set by the delegated constructor.
         */
        public LruConfig(int maxSize, int duration, List<String> whitelist, String strategy) {
            this(maxSize, duration, whitelist);
            if (TextUtils.equals("max_size_lru", strategy)) {
                this.strategy = 4;
            } else if (TextUtils.equals("duration_lru", strategy)) {
                this.strategy = 5;
            }
        }

        @Override
        public String toString() {
            // Readable form of a config, e.g.
            // "enable:false,maxSize:90,duration:0,strategy:4,whitelist:null".
            return "enable:" + enabled + ",maxSize:" + maxSize +
                    ",duration:" + duration + ",strategy:" + strategy + ",whitelist:" + whitelist;
        }

        /**
         * Fallback configs that getLruConfig returns when no enabled delivered config exists for
         * the key and the user is not storage-sensitive. Each framework has a regular entry and a
         * _SENSITIVE entry with a lower maxSize.
         */
        public static class Env {
            // MRN
            public static final LruConfig MRN = new LruConfig(150, 3);
            public static final LruConfig MRN_SENSITIVE = new LruConfig(0, 1);
            // MMP
            public static final LruConfig MMP = new LruConfig(90, 0);
            public static final LruConfig MMP_SENSITIVE = new LruConfig(20, 0);
            // MSC
            public static final LruConfig MSC = new LruConfig(80, 0);
            public static final LruConfig MSC_SENSITIVE = new LruConfig(20, 0);
            // TitansX
            public static final List<String> WHITELIST = Arrays.asList(
                    "titansx_46c2390461a417a1798f0087e9e521ff",
                    "titansx_67e996c17b316828199b9e5abdb8d6de"
            );
            /**
             * Both TitansX entries share the same WHITELIST list instance.
             */
            public static final LruConfig TITANSX = new LruConfig(90, 0, WHITELIST);
            public static final LruConfig TITANSX_SENSITIVE = new LruConfig(20, 0, WHITELIST);
            // Duration LRU / Default
            public static final LruConfig DURATION_LRU = new LruConfig(10 * 1024, 14, null, "duration_lru");
            /**
             * DEFAULT is returned for an empty name and for any name not matched below. It uses
             * maxSize 10 * 1024 = 10240, duration 365 and strategy 4; DURATION_LRU has the same
             * maxSize but duration 14 and strategy 5.
             */
            public static final LruConfig DEFAULT = new LruConfig(10 * 1024, 365);

            /**
             * Converts the id to its decimal string so both overloads share one lookup; e.g.
             * framework 2 becomes "2" and resolves to MMP or MMP_SENSITIVE.
             */
            public static LruConfig getConfig(@CIPSFramework int framework, boolean isStorageSensitive) {
                return getConfig(String.valueOf(framework), isStorageSensitive);
            }

            /**
             * Matches either the numeric id or the lowercased name, so "MSC", "msc" and "3" all
             * give the MSC pair. The flag only chooses within a pair.
             */
            public static LruConfig getConfig(String baseName, boolean isStorageSensitive) {
                // A null or empty name goes straight to DEFAULT, which also keeps the toLowerCase
                // calls below from running on null.
                if (TextUtils.isEmpty(baseName)) {
                    return DEFAULT;
                }

                if (TextUtils.equals(baseName, String.valueOf(1)) ||
                        TextUtils.equals("mrn", baseName.toLowerCase()))  {
                    return isStorageSensitive ? MRN_SENSITIVE : MRN;
                }

                if (TextUtils.equals(baseName, String.valueOf(2)) ||
                        TextUtils.equals("mmp", baseName.toLowerCase())) {
                    return isStorageSensitive ? MMP_SENSITIVE : MMP;
                }

                if (TextUtils.equals(baseName, String.valueOf(3)) ||
                        TextUtils.equals("msc", baseName.toLowerCase())) {
                    return isStorageSensitive ? MSC_SENSITIVE : MSC;
                }

                if (TextUtils.equals(baseName, String.valueOf(4)) ||
                        TextUtils.equals("titansx", baseName.toLowerCase())) {
                    return isStorageSensitive ? TITANSX_SENSITIVE : TITANSX;
                }
                // Only the numeric form "5" selects DURATION_LRU; no name alias is checked, and
                // the flag is ignored.
                if (TextUtils.equals(baseName, String.valueOf(5))) {
                    return DURATION_LRU;
                }

                return DEFAULT;
            }
        }
    }

    // 一键清理handler返回的清理结果
    public static class CleanReport {
        public int status;
        public int count;
        public long costTime;
        /**
         * Items a handler removed; their sizes are summed into the reported clean size.
         */
        public List<CleanEntry> successItems;
        /**
         * Items that could not be removed; in LRU reports each one's failedType and failedDetail
         * become part of its metric key.
         */
        public List<CleanEntry> failedItems;
        public Map<String, String> extras;
    }

    // 文件下载上报数据
    public static class FileDownloadStats {
        public List<FileItem> items;
    }

    public static class CleanEntry {
        public String business;
        public String key;
        public long size;
        /**
         * Becomes part of the metric key only when greater than 0, because joinParts drops
         * non-positive types.
         */
        public int failedType;
        public String failedDetail;
    }

    public static class FileItem {
        public String business;
        public String key;
        public long size;
    }

    public interface CleanCallback {
        /**
         * In cleanOneTouchHandlers this runs on the async executor's thread, while the
         * auto-clean-off path of onActiveCleanTriggered calls it on the caller's thread.
         */
        void onCleaned(long cleanTotalSize);
    }

    /**
     * Joins the non-empty parts with "_" through joinParts. Success and download items pass -1 so
     * the type is left out, e.g. buildKey("biz", "k", -1, null) gives "biz_k".
     */
    public static String buildKey(String platform, String access, int type, String partial) {
        return joinParts(platform, access, type, partial);
    }

    public static ReportRecorder getReportRecorder() {
        return recorder;
    }

    /**
     * Returned as a raw type, so callers that iterate it, such as cleanOneTouchHandlers, need an
     * unchecked cast to the entry type.
     */
    public static ConcurrentHashMap getOneTouchHandlers() {
        return oneTouchHandlers;
    }

    /**
     * Besides measuring cache sizes, this deletes the two webview databases when external storage
     * is mounted; see computeCleanableSize.
     */
    public static long getCleanableSize() {
        return computeCleanableSize();
    }

    /**
     * 是否是低频使用且存储空间不足的用户
     */
    public static boolean isStorageUser() {
        // A sensitive user yields type 2 here and so counts as false, even if the low-frequency
        // conditions also hold.
        return getStorageType() == 1;
    }

    /**
     * 是否是低频使用且存储空间不足的用户
     */
    public static boolean isStorageUser(Context context) {

        return getStorageType(context) == 1;
    }

    // 0-普通用户，1-低频使用且存储空间不足用户，2-存储敏感用户。
    public static int getStorageType() {
        return getStorageType(null);
    }

    /**
     * Sensitivity is checked first, so type 2 wins over type 1. The low-frequency rule runs with
     * the application context of the given context, or with the host's app context when none is
     * passed.
     */
    public static int getStorageType(Context context) {
        if (CIPSStrategy.isStorageSensitive()) {
            return 2;
        } else if (CIPSStrategy.isLowFreqStorage((null == context) ? StickyHeaderHost.appContext : context.getApplicationContext())) {
            return 1;
        }
        return 0;
    }

    public static int getCleanState() {
        return cleanState;
    }

    // 4: 已上报LRU清理，999: 一键清理中
    private static volatile int cleanState = 0;

    // true: 不做预下载  false: 做预下载
    public static boolean canPredownload(@CIPSFramework int framework, String accessKey) {
        // 根据下发配置判断是否允许预下载
        Map<String, StrategyConfig.PredownloadConfig> disablePredownloadMap = StickyHeaderHost.config.getPredownloadConfigs();
        // The delivered map is keyed by the id as a decimal string. An enabled entry whose access
        // keys contain accessKey makes the method return false before any other check.
        if (disablePredownloadMap != null && disablePredownloadMap.size() > 0) {
            StrategyConfig.PredownloadConfig predownloadConfig = disablePredownloadMap.get(String.valueOf(framework));
            if (predownloadConfig != null && predownloadConfig.isEnabled()) {
                if (predownloadConfig.getAccessKeys().contains(accessKey)) {
                    return false;
                }
            }
        }

        // 对于存储敏感用户，关闭预下载
        if (CIPSStrategy.isStorageSensitive()) {
            // Sensitive users are answered here, ahead of the registered config and the cleanState
            // check, so StrategyManager is never consulted for them.
            StorageLogger.getInstance().log("CIPSStrategy", "disablePredownload 存储敏感用户不做预下载");
            return true;
        }

        // 有配置的优先根据配置判断
        if (CIPSConfigRegistry.getPreDownloadConfig(framework) != null) {
            // Once a predownload config is registered for the id, the answer comes wholly from
            // StrategyManager throttling. Otherwise the fallback returns true while cleanState is
            // 999 or the user is storage type 1.
            return StrategyManager.getInstance().isThrottled(framework, accessKey);
        }

        // 一键清理中或低频使用且存储空间不足的用户不做预下载
        return cleanState == 999 || isStorageUser();
    }

    /**
     * The sensitive experiment key overrides any scene name. Otherwise the registry's scene name
     * for the id's decimal string is logged and returned, so it is looked up twice.
     */
    public static String getTestKey(@CIPSFramework int framework) {
        if (CIPSStrategy.isStorageSensitive()) {
            StorageLogger.getInstance().log("CIPSStrategy", "AutoCleanABTestKeyForFramework 存储框架", framework, "命中存储敏感实验策略");
            return "StorageSensitive_Clean";
        }

        StorageLogger.getInstance().log("CIPSStrategy", "AutoCleanABTestKeyForFramework 存储框架", framework, "getTestKey:",
                CIPSConfigRegistry.getSceneName(String.valueOf(framework)));


        return CIPSConfigRegistry.getSceneName(String.valueOf(framework));
    }

    /**
     * Works like the int overload, but the business object goes through String.valueOf, so a null
     * business is looked up as "null".
     */
    public static String getTestKey(Object business) {
        if (CIPSStrategy.isStorageSensitive()) {
            StorageLogger.getInstance().log("CIPSStrategy", "AutoCleanABTestKeyForFramework 业务", business, "命中存储敏感实验策略");
            return "StorageSensitive_Clean";
        }

        StorageLogger.getInstance().log("CIPSStrategy", "AutoCleanABTestKeyForFramework 业务", business, "getTestKey:",
                CIPSConfigRegistry.getSceneName(String.valueOf(business)));

        return CIPSConfigRegistry.getSceneName(String.valueOf(business));
    }


    public static boolean isAutoCleanEnabled() {
        return StickyHeaderHost.config.isAutoCleanEnabled();
    }

    /**
     * 低频使用且存储空间不足的用户
     * 1. 活跃天数低于下发阈值，且首次使用已满30天
     * 2. 可用空间低于总空间的下发比例
     * 结果按天缓存
     */
    private static boolean isLowFreqStorage(Context context) {
        // The in-memory value is checked first and is not cleared anywhere in this class. Once
        // set, the first computed answer is reused for the rest of the process, even after the day
        // changes.
        if (lowFreqAndStorage == null) {
            // A null context returns false without caching, so a later call with a context can
            // still compute the real answer. The context is only tested; the store is opened with
            // StickyHeaderHost.appContext.
            if (context == null) {
                return false;
            }
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(StickyHeaderHost.appContext, "mtplatform_cipsMetrics");
            long currentTime = System.currentTimeMillis();
            long preTime = cipStorageCenter.getLong("isLowFreqAndStorage_timestamp", 0);
            long oneDay = 24 * 60 * 60 * 1000;
            // Day numbers are epoch millis divided by 86,400,000, so they change at midnight UTC.
            // For example, 10:00 and 23:30 UTC on the same day give the same number and reuse the
            // stored answer.
            long currentNumber = currentTime / oneDay;
            long preNumber = preTime / oneDay;
            // A stored answer with the same day number is reused and cached. A missing timestamp
            // reads as 0, i.e. day 0, which never matches the current day.
            if (currentNumber == preNumber) {
                lowFreqAndStorage = cipStorageCenter.getBoolean("isLowFreqAndStorage", false);
                return lowFreqAndStorage;
            }
            // frequency_timestamp must exist and fall on today's day number. Otherwise false is
            // returned without caching or persisting, so the check runs again on the next call.
            long activeCount = cipStorageCenter.getLong("frequency_timestamp", -1);
            if (activeCount == -1) {
                return false;
            }

            long activeCountDay = activeCount / oneDay;
            if (currentNumber - activeCountDay != 0) {
                return false;
            }

            // The user fails the low-frequency test when active_days is missing (-1) or reaches
            // the delivered threshold, or when days_since_first_use is missing or under 30. With
            // threshold 5, 3 active days and 40 days since first use pass on to the storage test.
            int activeCurrentDays = cipStorageCenter.getInteger("active_days", -1);
            if (activeCurrentDays < 0 || activeCurrentDays >= StickyHeaderHost.config.getActiveDaysThreshold()
                    || cipStorageCenter.getLong("days_since_first_use", -1) < 30) {
                lowFreqAndStorage = false;
            }

            // The value is still null only when every activity test passed. The user then counts
            // as low on storage when free bytes are under total bytes times the delivered ratio:
            // 64 GB total at ratio 0.1 gives a 6.4 GB bound, so 5 GB free yields true.
            if (lowFreqAndStorage == null) {
                lowFreqAndStorage = (getAvailableBytes()) < (getTotalBytes() * StickyHeaderHost.config.getLowStorageRatio());
            }
            // The timestamp and the result are both persisted so that later processes on the same
            // day take the shortcut above.
            cipStorageCenter.setLong("isLowFreqAndStorage_timestamp", currentTime);
            cipStorageCenter.setBoolean("isLowFreqAndStorage", lowFreqAndStorage);
        }
        return lowFreqAndStorage;
    }

    public static boolean isSensitiveFeatureOn() {

        return StickyHeaderHost.config.isSensitiveFeatureEnabled();
    }

    public static boolean isStorageSensitive() {
        // The feature switch is read on every call, before the cache, so turning it off makes
        // later calls return false even after true was cached.
        if (!isSensitiveFeatureOn()) {
            return false;
        }
        // The persisted flag is read once per process and cached; values written to
        // "isStorageSensitive" afterwards are not picked up by this class.
        if (storageSensitive == null) {
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(StickyHeaderHost.appContext, "mtplatform_cipsMetrics");
            storageSensitive = cipStorageCenter.getBoolean("isStorageSensitive", false);
        }
        return storageSensitive;
    }

    public static LruConfig getLruConfig(@CIPSFramework int framework) {
        return getLruConfig(framework, null);
    }

    /**
     * Resolution order: an enabled delivered entry for the id wins, and within it come the
     * sensitive rule, then a registry experiment strategy, then the entry's storage-user or
     * default strategy. With no such entry, sensitive users get new LruConfig(0, 0) and everyone
     * else the Env table.
     */
    public static LruConfig getLruConfig(@CIPSFramework int framework, Context context) {
        // 先读下发的框架LRU配置
        Map<String, StrategyConfig.LruConfig> envMap = StickyHeaderHost.config.getLruConfigs();
        if (envMap != null) {
            StrategyConfig.LruConfig lruConfig = envMap.get(String.valueOf(framework));
            if (lruConfig != null && lruConfig.enable) {

                if (isStorageSensitive()) {
                    StorageLogger.getInstance().log("CIPSStrategy", "getLRUConfigWithFramework 业务:", framework, "存储敏感用户LRU配置");
                    // Sensitive users get maxSize 0, duration 0 and strategy 4, keeping only the
                    // delivered whitelist, which is converted from its array with Arrays.asList.
                    return new LruConfig(0, 0, lruConfig.whitelist != null ? Arrays.asList(lruConfig.whitelist) : null);
                }

                LruConfig cipsStrategy = CIPSConfigRegistry.getStrategy(String.valueOf(framework));
                if (cipsStrategy != null) {
                    // The delivered whitelist is assigned onto the object the registry returned,
                    // replacing any whitelist it held; it is set to null when the delivered config
                    // has none.
                    cipsStrategy.whitelist = lruConfig.whitelist != null ? Arrays.asList(lruConfig.whitelist) : null;
                    StorageLogger.getInstance().log("CIPSStrategy", "getLRUConfigWithFramework 业务:", framework, "实验LRU配置:", cipsStrategy);
                    return cipsStrategy;
                }

                StorageLogger.getInstance().log("CIPSStrategy", "getLRUConfigWithFramework 业务:", framework, "老逻辑LRU配置");
                // Chooses by storage type 1 only. The context is passed on so the low-frequency
                // rule can run when nothing is cached yet.
                return isStorageUser(context) ? lruConfig.storageUserStrategy : lruConfig.defaultStrategy;
            }
        }

        if (isStorageSensitive()) {
            StorageLogger.getInstance().log("CIPSStrategy", "getLRUConfigWithFramework 业务:", framework, "存储敏感用户LRU配置（config为空）");
            return new LruConfig(0, 0);
        }

        // Sensitive users have already returned above, so here the storage-user flag is what
        // selects the _SENSITIVE entries of the Env table.
        return LruConfig.Env.getConfig(framework, isStorageUser(context));
    }

    // 根据业务名称获取这个业务的lru配置
    public static LruConfig getLruConfig(String business) {
        return getLruConfig(business, null);
    }

    /**
     * Same resolution as the framework-id form, but keyed directly by business name in both the
     * delivered map and the registry. The Env fallback accepts names such as "mrn" or numeric
     * strings such as "1".
     */
    public static LruConfig getLruConfig(String business, Context context) {
        // 先读下发的业务LRU配置
        Map<String, StrategyConfig.LruConfig> envMap = StickyHeaderHost.config.getLruConfigs();
        if (envMap != null) {
            StrategyConfig.LruConfig lruConfig = envMap.get(business);
            if (lruConfig != null && lruConfig.enable) {

                if (isStorageSensitive()) {
                    StorageLogger.getInstance().log("CIPSStrategy", "getLRUConfigWithBusiness 业务:", business, "存储敏感用户LRU配置");
                    return new LruConfig(0, 0, lruConfig.whitelist != null ? Arrays.asList(lruConfig.whitelist) : null);
                }

                LruConfig cipsStrategy = CIPSConfigRegistry.getStrategy(business);
                if (cipsStrategy != null) {
                    cipsStrategy.whitelist = lruConfig.whitelist != null ? Arrays.asList(lruConfig.whitelist) : null;
                    StorageLogger.getInstance().log("CIPSStrategy", "getLRUConfigWithBusiness 业务:", business, "实验LRU配置:", cipsStrategy);
                    return cipsStrategy;
                }

                StorageLogger.getInstance().log("CIPSStrategy", "getLRUConfigWithBusiness 业务:", business, "老逻辑LRU配置");
                return isStorageUser(context) ? lruConfig.storageUserStrategy : lruConfig.defaultStrategy;
            }
        }

        if (isStorageSensitive()) {
            StorageLogger.getInstance().log("CIPSStrategy", "getLRUConfigWithBusiness 业务:", business, "存储敏感用户LRU配置（config 为空）");
            return new LruConfig(0, 0);
        }

        return LruConfig.Env.getConfig(business, isStorageUser(context));
    }

    /**
     * 上报LRU清理数据
     *
     * @param framework 框架id
     * @param task      清理结果
     */
    public static void reportLruClean(@CIPSFramework int framework, final CleanReport task) {
        // The id is sent as its decimal string, so id 1 and the name "1" produce the same
        // framework tag.
        sendLruCleanReport(String.valueOf(framework), task);
    }

    /**
     * 上报LRU清理数据
     *
     * @param framework 框架或业务名称
     * @param task      清理结果
     */
    public static void reportLruClean(String framework, final CleanReport task) {
        sendLruCleanReport(framework, task);
    }

    /**
     * Nothing is sent unless enabled is true, report is non-null and the delivered config allows
     * LRU reports. When the report is accepted, cleanState becomes 4 right after both tasks are
     * queued, without waiting for them.
     */
    private static void sendLruCleanReport(final String framework, final CleanReport report) {
        if (CIPSStrategy.enabled && report != null && StickyHeaderHost.config.isLruCleanReportEnabled()) {

            // The recorder task goes to execute and the metric task to executeAsync, so they may
            // run on different threads and in either order.
            StickyHeaderHost.executor.execute(new Runnable() {
                @Override
                public void run() {
                    CIPSStrategy.getReportRecorder().recordDeletions(framework, report);
                }
            });

            StickyHeaderHost.executor.executeAsync(new Runnable() {
                @Override
                public void run() {

                    // The success and failure metrics are built independently, each only when its
                    // list is non-null, so a report with both lists sends two metrics.
                    if (report.successItems != null) {
                        long totalClean = 0;
                        JSONObject infos = new JSONObject();
                        for (CleanEntry cleanEntry : report.successItems) {
                            // Entries of size 0 or less are left out of both the total and infos.
                            // Entries with the same built key keep only the last size in infos,
                            // although the total counts all of them.
                            if (cleanEntry.size > 0) {
                                totalClean += cleanEntry.size;
                                try {
                                    // Passing -1 drops the type and the null partial drops the
                                    // detail, so business "a" with key "b" gives "a_b".
                                    infos.put(buildKey(cleanEntry.business, cleanEntry.key, -1, null), cleanEntry.size);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        Map<String, Object> tags = new HashMap<>();
                        tags.put("framework", framework);
                        tags.put("clean_strategy", 4);
                        // getStorageType and getTestKey run on the executor thread when the metric
                        // is built, not when the report was submitted.
                        tags.put("user_storage_type", getStorageType());
                        tags.put("autoCleanABTestKey", getTestKey((Object) framework));
                        StickyHeaderHost.reportWithDetails("cipsm.lruclean", "", totalClean, tags, false, "m2", infos.toString());
                        Log.i(CIPSStrategy.class.getSimpleName(), "cipsm.lruclean " + tags);
                    }

                    if (report.failedItems != null) {
                        long totalFailed = 0;
                        JSONObject infos = new JSONObject();
                        for (CleanEntry cleanEntry : report.failedItems) {
                            if (cleanEntry.size > 0) {
                                totalFailed += cleanEntry.size;
                                try {
                                    // Failed entries carry their type and detail: "a", "b",
                                    // failedType 2 and detail "io" give "a_b_2_io". A type of 0 or
                                    // less is dropped.
                                    infos.put(buildKey(cleanEntry.business, cleanEntry.key, cleanEntry.failedType, cleanEntry.failedDetail), cleanEntry.size);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Map<String, Object> tags = new HashMap<>();
                        tags.put("framework", framework);
                        tags.put("clean_strategy", 4);
                        tags.put("user_storage_type", getStorageType());
                        tags.put("autoCleanABTestKey", getTestKey((Object) framework));
                        StickyHeaderHost.reportWithDetails("cipsm.lruclean.failed", "", totalFailed, tags, false, "m2", infos.toString());
                        Log.i(CIPSStrategy.class.getSimpleName(), "cipsm.lruclean.failed " + tags);
                    }
                }
            });
            CIPSStrategy.cleanState = 4;
        }
    }

    public static void reportFileDownload(@CIPSFramework int framework, final FileDownloadStats item) {
        sendFileDownloadReport(String.valueOf(framework), item);
    }

    public static void reportFileDownload(String framework, final FileDownloadStats item) {
        sendFileDownloadReport(framework, item);
    }

    /**
     * Uses the same gating and two-task split as the LRU report, but checks the file-download
     * switch. Unlike that report, it leaves cleanState alone and adds no clean_strategy tag.
     */
    private static void sendFileDownloadReport(final String framework, final FileDownloadStats item) {
        if (CIPSStrategy.enabled && item != null && StickyHeaderHost.config.isFileDownloadReportEnabled()) {

            StickyHeaderHost.executor.execute(new Runnable() {
                @Override
                public void run() {
                    CIPSStrategy.getReportRecorder().recordDownloads(framework, item);
                }
            });

            StickyHeaderHost.executor.executeAsync(new Runnable() {
                @Override
                public void run() {
                    if (item.items != null) {
                        long total = 0;
                        JSONObject infos = new JSONObject();
                        for (FileItem fileItem : item.items) {
                            // Only positive sizes count: items of size 100, 0 and 50 give a total
                            // of 150 and two infos keys.
                            if (fileItem.size > 0) {
                                total += fileItem.size;
                                try {
                                    infos.put(buildKey(fileItem.business, fileItem.key, -1, null), fileItem.size);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Map<String, Object> tags = new HashMap<>();
                        tags.put("framework", framework);
                        tags.put("user_storage_type", getStorageType());
                        tags.put("autoCleanABTestKey", getTestKey((Object) framework));
                        StickyHeaderHost.reportWithDetails("cipsm.filedownload", "", total, tags, false, "m2", infos.toString());
                        Log.i(CIPSStrategy.class.getSimpleName(), "cipsm.filedownload " + tags);
                    }
                }
            });

        }
    }


    /**
     * Does nothing while enabled is false. Registering again for the same id replaces the earlier
     * handler.
     */
    public static void registerOneTouchCleanHandler(int framework, Callable<CleanReport> callable) {
        if (!enabled)
            return;
        oneTouchHandlers.put(framework, callable);
        Log.w(CIPSStrategy.class.getSimpleName(), "registerOneTouchCleanHandler: " + framework);
    }

    /**
     * A null callback ends the call with no cleaning. When auto clean is off, only the cache size
     * is computed (which deletes the webview databases) and the callback runs synchronously on
     * this thread.
     */
    public static void onActiveCleanTriggered(CleanCallback cleanCallback) {
        if (null == cleanCallback) {
            StorageLogger.getInstance().log("CIPSStrategy", "onActiveCleanTriggered cleanCallback为空直接返回");
            return;
        }

        if (!isAutoCleanEnabled()) {
            long cleanTotalSize = computeCleanableSize();
            cleanCallback.onCleaned(cleanTotalSize);
            StorageLogger.getInstance().log("CIPSStrategy", "onActiveCleanTriggered cleanTotalSize:", cleanTotalSize);
            return;
        }
        // 999 is set before the async task is queued, so canPredownload's fallback answers true
        // until the task resets it.
        cleanState = 999;
        //执行业务清理
        cleanOneTouchHandlers(cleanCallback, cleanState);
    }

    // 统计缓存目录大小，并删除 webview 数据库
    private static long computeCleanableSize() {
        // The internal cache directory is always measured. External cache and the two webview
        // database files count only when external storage is mounted, and those databases are
        // deleted after being measured.
        long totalClean = 0;
        try {
            totalClean += StorageSizeUtils.getFileSize(StickyHeaderHost.appContext.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalCacheDir = StickyHeaderHost.appContext.getExternalCacheDir();
                if (externalCacheDir != null) {
                    totalClean += StorageSizeUtils.getFileSize(externalCacheDir);
                }
                totalClean += StorageSizeUtils.getFileSize(StickyHeaderHost.appContext.getDatabasePath("webview.db"));
                totalClean += StorageSizeUtils.getFileSize(StickyHeaderHost.appContext.getDatabasePath("webviewCache.db"));

                StickyHeaderHost.appContext.deleteDatabase("webview.db");
                StickyHeaderHost.appContext.deleteDatabase("webviewCache.db");
            }
        } catch (Throwable e) {
        }
        // Any Throwable is swallowed, so the sum gathered before the failure is returned, or 0 if
        // the first measurement fails.
        return totalClean;
    }

    private static void cleanOneTouchHandlers(final CleanCallback cleanCallback, final int cleanFlag) {
        StickyHeaderHost.executor.executeAsync(new Runnable() {
            @Override
            public void run() {
                long cleanTotalSize;

                long cleanHandlersSize = 0;
                // Handlers run one after another on the async executor. ConcurrentHashMap
                // iteration is weakly consistent, so handlers registered during the run may or may
                // not be called.
                for (Map.Entry<Integer, Callable<CleanReport>> entry
                        : (Set<Map.Entry<Integer, Callable<CleanReport>>>) getOneTouchHandlers().entrySet()) {
                    int framework = entry.getKey();
                    JSONArray infos = new JSONArray();
                    Callable<CleanReport> callable = entry.getValue();
                    long cleanSize = 0;

                    try {
                        // A null handler, a null report, a null successItems list or a Throwable
                        // from call leaves cleanSize at 0 and infos empty, yet a metric is still
                        // sent for that id.
                        if (null != callable) {
                            CleanReport cleanReport = callable.call();
                            if (cleanReport != null && cleanReport.successItems != null) {
                                long successTotal = 0;
                                long failedTotal = 0;
                                // Unlike the LRU report, every entry's size is summed here,
                                // including zero or negative ones. Failed sizes go into infos but
                                // not into the total.
                                for (CleanEntry cleanEntry : cleanReport.successItems) {
                                    successTotal += cleanEntry.size;
                                }
                                cleanSize = successTotal;

                                if (cleanReport.failedItems != null) {
                                    for (CleanEntry cleanEntry : cleanReport.failedItems) {
                                        failedTotal += cleanEntry.size;
                                    }
                                }
                                JSONObject info = new JSONObject();
                                info.put("framework", framework);
                                info.put("cleanSuccessSize", successTotal);
                                info.put("cleanFailedSize", failedTotal);

                                infos.put(info);
                            }
                        }
                    } catch (Throwable th) {
                    }
                    cleanHandlersSize += cleanSize;

                    Map<String, Object> customTags = new HashMap<>();
                    customTags.put("user_storage_type", getStorageType());
                    customTags.put("infos", infos.toString());
                    customTags.put("clean_strategy", cleanFlag);
                    // framework is an int here, so the int overload of getTestKey is used.
                    customTags.put("autoCleanABTestKey", getTestKey(framework));

                    // One metric is sent per handler, with that handler's success total as its
                    // value.
                    StickyHeaderHost.report("cipsm.onetouchclean", "", cleanSize, customTags, true);
                    Log.i("CIPSStrategy", "cipsm.onetouchclean " + cleanSize + " " + customTags);
                }


                // getCleanableSize runs after all handlers, adding the cache sizes and deleting
                // the webview databases. Handlers freeing 300 and 200 with 1000 of cache give
                // 1500.
                cleanTotalSize = cleanHandlersSize + getCleanableSize();
                // Resets only if the state is still 999, so a value set by another path during the
                // run, such as 4 from an LRU report, is kept.
                if (cleanState == 999) {
                    cleanState = 0;
                }
                cleanCallback.onCleaned(cleanTotalSize);
                StorageLogger.getInstance().log("CIPSStrategy", "onCleanTriggered cleanTotalSize:", cleanTotalSize);
            }
        });

    }

    public static long getTotalBytes() {
        // A new StatFs on the data directory is created on each call, so the figure reflects the
        // moment of the call.
        StatFs path = new StatFs(Environment.getDataDirectory().getPath());
        return StorageSizeUtils.getTotalBytes(path);
    }

    public static long getAvailableBytes() {
        StatFs path = new StatFs(Environment.getDataDirectory().getPath());
        return StorageSizeUtils.getAvailableBytes(path);
    }

    /**
     * Each part is added only when non-empty, and the type only when positive. Every part after
     * the platform gets a "_" prefix, so an empty platform with accessKey "k" gives "_k".
     */
    private static String joinParts(String platform, String accessKey, int type, String partial) {
        StringBuilder buffer = new StringBuilder();

        if (!TextUtils.isEmpty(platform))
            buffer.append(platform);

        if (!TextUtils.isEmpty(accessKey))
            buffer.append("_").append(accessKey);

        if (type > 0)
            buffer.append("_").append(type);

        if (!TextUtils.isEmpty(partial))
            buffer.append("_").append(partial);

        return buffer.toString();
    }
}
