/*
 * Collects storage metrics for the app and the device and sends them as metrics_general events
 * through MQC, plus one Babel log for large data directories. A run starts either from the
 * lifecycle callback onTrigger on a new thread or from tryReportOnce on the caller's thread, and
 * each path reports only when the other would not. Both paths first check and then update the
 * "metricsTimestamp" key, so a run happens at most once per 24 hours. reportMetrics fills the
 * static reportParams map, runs the reporters that all attach it, clears it, and then trims the
 * configured KV channels.
 */
package com.meituan.android.cipstoragemetrics;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ChannelUsage;
import com.meituan.android.cipstorage.CIPSGlobals;
import com.meituan.android.cipstorage.StrategyController;
import com.meituan.android.cipstorage.ChannelConfig;
import com.meituan.android.cipstorage.StoragePathUtils;
import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.android.cipstorage.utils.TimeUtils;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.babel.MQC;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.UserCenterSingleton;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.Lifecycle.LifecycleManager;
import com.sankuai.meituan.Lifecycle.StrategyException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with LifecycleManager as a one-shot trigger. Most state is static and shared between
 * the trigger thread, the idle-time entry point and the legacy reporting thread.
 */
public class StorageMetricsReporter implements StrategyException {

    /**
     * Drawn once when the class loads, so the channel-usage sampling decision stays the same for
     * the whole process.
     */
    private static final double randomValue = Math.random();

    private static Context context;
    private static CIPStorageCenter storageCenter;

    /**
     * Common dimensions built by collectCommonData and merged into every report. It is null
     * outside a reporting run, so reporters must only be called between collection and
     * clearReportParams.
     */
    private static Map<String, Object> reportParams;

    private static StorageMetricsReporter instance;

    private String appTag;

    /**
     * Each of these six channels adds an "autoCleanABTestKey_<channel>" dimension to channel-usage
     * reports and to every reportWithDetail call.
     */
    private static final String[] autoCleanChannels = new String[]{
            "MRN",
            "MMP",
            "MSC",
            "KNB",
            "MGC",
            "MACH"};

    /**
     * Null until shouldSkipReport first runs. After that it caches the strategy answer for the
     * rest of the process.
     */
    private static Boolean metricsEnabled = null;

    @Override
    public void onTrigger() {
        // Unregisters before any check, so the trigger fires at most once even when it returns
        // early.
        LifecycleManager.getInstance().unregister(this);
        // When reporting is delayed, this path does nothing and tryReportOnce handles the run
        // instead.
        if (shouldSkipReport()) {
            return;
        }
        long lastTimestamp = storageCenter.getLong("metricsTimestamp", 0L);
        // 86400000 ms is 24 hours. A stored value of 0 means no report has run yet, so the first
        // trigger always proceeds.
        if (lastTimestamp > 0L && System.currentTimeMillis() - lastTimestamp < 86400000L) {
            //时间距离上次上报 小于1天 不上报
            return;
        }
        // The timestamp is written before the background work starts, so a run that later throws
        // still blocks another run for 24 hours.
        storageCenter.setLong("metricsTimestamp", System.currentTimeMillis());

        Thread reportThread = Jarvis.newThread("mtplatform_cipsMetrics", new Runnable() {
            @Override
            public void run() {
                reportMetrics(false);
            }
        });
        reportThread.start();

    }

    @Override
    public void onPrepare() {
    }


    /**
     * 空闲期启动存储上报
     */
    public static void tryReportOnce() {
        // This is the reverse of the onTrigger condition: the idle path runs only when reporting
        // is delayed. It also needs a non-null instance.
        if (null != instance && shouldSkipReport()) {
            long lastTimestamp = storageCenter.getLong("metricsTimestamp", 0L);
            if (0 == lastTimestamp || System.currentTimeMillis() - lastTimestamp >= 86400000L) {
                storageCenter.setLong("metricsTimestamp", System.currentTimeMillis());
                // Runs synchronously on the calling thread, unlike onTrigger, which starts a
                // dedicated thread.
                instance.reportMetrics(true);
            }
        }
    }

    private static boolean isSensitiveStorageEnabled() {
        return CIPSGlobals.config.isSensitiveStorageEnabled();
    }

    /**
     * The order matters: reportParams must exist before reportAll and is nulled afterwards. Any
     * Throwable is only printed, and it skips the steps after it, including the MMKV trim.
     */
    private void reportMetrics(boolean isAfterIdleTask) {
        try {
            collectCommonData(isAfterIdleTask);
            reportAll();
            clearReportParams();
            trimMmkvChannels();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 收集所有上报需要的通用数据
     */
    private void collectCommonData(boolean isAfterIdleTask) {
        // A new map on every run, so values from an earlier run never leak into this one.
        reportParams = new HashMap<>();
        //CIPS存储中存储的各个key的情况
        CIPStorageCenter cips = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics");
        reportParams.put("active_days", cips.getInteger("active_days", 0));
        reportParams.put("device_total", StorageUtils.getTotalDataSpace());
        reportParams.put("device_available", StorageUtils.getAvailableDataSpace());
        reportParams.put("days_since_first_use", cips.getLong("days_since_first_use", 0L));
        reportParams.put("isAfterIdleTask", isAfterIdleTask);

        // Reads the previous run's low-frequency flag before overwriting it below. "lfls_l"
        // therefore reports last run's value and is left out on the first run, when the stored
        // default -1 is returned.
        int lfls_l = cips.getInteger("lfls_l", -1);
        if (lfls_l >= 0) {
            reportParams.put("lfls_l", lfls_l);
        }
        int lfls = CIPSStrategy.isLowFreqUser() ? 1 : 0;
        reportParams.put("lfls", lfls);
        cips.setInteger("lfls_l", lfls);
        reportParams.put("lfls_trans", CIPSStrategy.getTransStatus());

        // When the game count was stored today, it is reported with default -1 along with "ghfhs".
        // Otherwise the default is -2, so the two defaults tell a stale count apart from a missing
        // one.
        if (cips.getLong("last_active_game_count_timestamp", 0L) == TimeUtils.getDayTimestamp()) {
            reportParams.put("last_active_game_count", cips.getInteger("last_active_game_count", -1));
            reportParams.put("ghfhs", CIPSStrategy.isLowActiveAndStorage() ? 1 : 0);
        } else {
            reportParams.put("last_active_game_count", cips.getInteger("last_active_game_count", -2));
        }

        if (UserCenterSingleton.getInstance().isLogin()) {
            reportParams.put("user_id", UserCenterSingleton.getInstance().getUser().id);
        } else {
            reportParams.put("user_id", 0);
        }
        reportParams.put("isStorageSensitive", CIPSStrategy.isStorageSensitive());
        // Added only when a non-empty config version is stored.
        String test_config_version = cips.getString("config_version", "");
        if (!TextUtils.isEmpty(test_config_version)) {
            reportParams.put("test_config_version", test_config_version);
        }

        //需要安卓8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses storage-stats APIs available from API 26 on. If the result is null,
            // "app_storage_data" is simply left out.
            StorageUtils.StorageStatsInfo appStorage = StorageUtils.getAppStorageStats(context);
            if (appStorage != null) {
                reportParams.put("app_storage_data", appStorage.dataBytes);
            }
        }
    }

    /**
     * 清空上报公共参数
     */
    private void clearReportParams() {
        reportParams = null;
    }

    /**
     * 是否启用延迟上报
     */
    private static boolean shouldSkipReport() {
        // Evaluated once per process. Later calls return the cached answer even if the strategy
        // changes.
        if (null == metricsEnabled) {
            metricsEnabled = StrategyController.getInstance().isStorageReportDelayed();
        }
        return metricsEnabled;
    }

    private void trimMmkvChannels() {
        // Trimming needs the flag enabled and a non-empty StorageConfig.ignoredPaths list, which
        // is used here as the list of channels to trim. Otherwise the state is only logged.
        if (!StorageConfig.enabled || null == StorageConfig.ignoredPaths || StorageConfig.ignoredPaths.isEmpty()) {
            CIPSLogger.getInstance().log("FileMetrics", "trimMMKV failed, trimMMKVEnable:", StorageConfig.enabled, "trimMMKVChannelList:", StorageConfig.ignoredPaths);
            return;
        }
        for (String channel : StorageConfig.ignoredPaths) {
            CIPStorageCenter storage = CIPStorageCenter.instance(context, channel);
            String fileName = StoragePathUtils.getFilePath(channel, ChannelConfig.KV);
            File file = new File(fileName);
            // The file length and used size are logged before and after trim, so the space each
            // channel reclaims can be read from the logs.
            CIPSLogger.getInstance().log("FileMetrics", "trimMMKV beforeTrim channel:", channel, "fileSize:", file.length(), "used:", storage.getKVFileUsedSize());
            storage.trim();
            CIPSLogger.getInstance().log("FileMetrics", "trimMMKV afterTrim channel:", channel, "fileSize:", file.length(), "used:", storage.getKVFileUsedSize());
        }
    }

    /**
     * 上报设备磁盘存储指标 及 手机是否有存储读写权限
     */
    private void reportDeviceStorage() {
        // 磁盘空间
        Map<String, Object> detailData = new HashMap<>();
        // The per-metric map goes into the cache-data slot and reportParams into the dimension
        // slot of reportWithDetail. The map is cleared and reused for the available-space metric.
        long total = StorageUtils.getTotalDataSpace();
        detailData.put("internal", total);
        reportWithDetail("storage.device", "all", "total", detailData, total, reportParams);
        detailData.clear();
        long internal = StorageUtils.getAvailableDataSpace();
        detailData.put("internal", internal);
        reportWithDetail("storage.device", "all", "available", detailData, internal, reportParams);

        try {
            Map<String, Object> map = new HashMap<>();
            // Permission flags are added only when a guard is available. With "__checkOnly" the
            // permissions are checked, not requested.
            IPermissionGuard prem = Privacy.createPermissionGuard();
            if (prem != null) {
                boolean sdWriteAuth = prem.checkPermission(context, "Storage.write", "__checkOnly");
                map.put("sd-w", sdWriteAuth);
                boolean sdRead = prem.checkPermission(context, "Storage.read", "__checkOnly");
                map.put("sd-r", sdRead);
            }
            // The installed size is the size of the whole directory that holds the APK, not just
            // the APK file.
            File apk = new File(context.getPackageResourcePath());
            File dir = apk.getParentFile();
            long size = 0;
            if (dir != null) {
                size = StorageUtils.calculateDirSize(dir, null);
            }

            // Any exception while building or sending this metric is swallowed, so the
            // device-space metrics sent above still go out.
            map.putAll(reportParams);
            reportGeneral("storage.installed", size, map);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 上报Apppackage、Cahce、存储等指标
     */
    private void reportAppStorage() {
        Map<String, Object> detailData = new HashMap<>();

        StorageUtils.StorageStatsInfo statsInfo = StorageUtils.loadAppStorageStats(context, false);
        detailData.put("internal-cache", statsInfo.cacheBytes);
        // Code bytes are attached only when positive.
        if (statsInfo.appBytes > 0) {
            detailData.put("internal-code", statsInfo.appBytes);
        }
        //上次App存储大小
        final long storageAppLast = storageCenter.getLong("storage.app.last", -1L);
        // The previous size and its timestamp are sent only after an earlier run has stored a
        // positive size, so the first report has neither.
        if (storageAppLast > 0) {
            detailData.put("storage.app.last", storageAppLast);
            //上次上报app存储的时间
            detailData.put("last_ts", storageCenter.getLong("last_ts", -1L));
        }
        long bytes = statsInfo.dataBytes;
        reportWithDetail("storage.app", "all", "total", detailData, bytes, reportParams);

        // The baseline is written only while no positive value is stored. Later runs update only
        // "storage.app.last" and "last_ts".
        if (storageCenter.getDouble("total_size", 0) <= 0) {
            //首次上报时记录基线
            storageCenter.setDouble("total_size", bytes);
        }
        //每次刷新最近一次上报的存储值
        storageCenter.setLong("storage.app.last", bytes);
        //更新最后一次上报存储指标的时间戳
        storageCenter.setLong("last_ts", System.currentTimeMillis());
        // The detail scan needs API 26 and a data size above StorageConfig.smallFileThreshold in
        // MB. For example, 1234567890 bytes is about 1177.3757 MB; 100 times that rounds to
        // 117738, giving 1177.38.
        if (1.0 * bytes / (1024 * 1024) > StorageConfig.smallFileThreshold
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            double sizeMb = Math.round(100.0 * bytes / (1024 * 1024)) / 100.0;//保留两位小数
            reportLargeStorageDetail(sizeMb);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void reportLargeStorageDetail(double totalSizeMb) {
        // 是否开启敏感存储指标上报
        if (!isSensitiveStorageEnabled()) {
            return;
        }

        // Scans the parent of the files directory, which is the app's data directory, passing
        // StorageConfig.maxCacheSize as the scanner's limit.
        File file = context.getFilesDir().getParentFile();
        DirectorySizeCalculator.FileInfo fileInfo = DirectorySizeCalculator.scanDirectory(file.toPath(), StorageConfig.maxCacheSize);
        if (fileInfo.getFiles().isEmpty()) {
            return;
        }
        // Only the first entry of the scanned file list is serialised as details. The metric value
        // is the scanned size, while the rounded total from the caller goes into optional data.
        String details = new Gson().toJson(fileInfo.getFiles().get(0));
        Map<String, Object> optional = new LinkedHashMap<>();
        optional.put("total_size", totalSizeMb);
        optional.putAll(reportParams);
        // Low-frequency users are logged under a separate tag.
        String tag = CIPSStrategy.isLowFreqUser() ? "cips.lfls.largestoragedetail" : "cips.largestoragedetail";
        Babel.log(new Log.Builder(null)
                .reportChannel("metrics-meituan-android")
                .tag(tag)
                .value(fileInfo.getSize())
                .details(details)
                .lv4LocalStatus(true)
                .optional(optional)
                .build());
    }

    /**
     * 上报CIPS存储
     */
    private void reportChannelUsage() {
        final HashMap<String, Object> storageTopChannel = new HashMap<>();
        final HashMap<String, Object> cacheTopChannel = new HashMap<>();
        final HashMap<String, Object> totalTopChannel = new HashMap<>();
        final HashMap<String, Object> ddLoadChannel = new HashMap<>();

        final long beforeTs = System.currentTimeMillis();
        CIPSLogger.getInstance().log("FileMetrics", "reportCIPSStorage，开始计算各频道存储，timestamp:", beforeTs);
        // Per-channel sizes come from the storage center's scan. The "ddload" channel is broken
        // down into its subdirectories instead of being reported as one channel.
        Map<String, ChannelUsage> channelUsageMap = CIPStorageCenter.scanChannelUsage(context, true);

        for (Map.Entry<String, ChannelUsage> usageEntry : channelUsageMap.entrySet()) {
            ChannelUsage usage = usageEntry.getValue();
            String channel = usageEntry.getKey();
            if ("ddload".equals(channel)) {
                accumulateDdload(usage, ddLoadChannel, storageTopChannel, cacheTopChannel, totalTopChannel);
            } else {
                accumulateChannel(usage, channel, storageTopChannel, cacheTopChannel, totalTopChannel);
            }
        }

        // A copy, so the "type" and AB-test keys added here do not change the shared reportParams.
        Map<String, Object> typeMap = new HashMap<>(reportParams);
        for (String channel : autoCleanChannels) {
            typeMap.put("autoCleanABTestKey_" + channel, CIPSStrategy.getAutoCleanABTestKey(channel));
        }
        CIPSLogger.getInstance().log("FileMetrics", "reportCIPSStorage typeMap:", typeMap, "，分频道存储计算耗费时间:", System.currentTimeMillis() - beforeTs);
        // The same map is mutated between the three sends, so each report carries only the type
        // set just before it. The value is 0 and the channel sizes travel in the cache-data map.
        typeMap.put("type", "storage");
        reportGeneralWithCache("cips.channel.size", 0, typeMap, storageTopChannel);
        typeMap.put("type", "cache");
        reportGeneralWithCache("cips.channel.size", 0, typeMap, cacheTopChannel);
        typeMap.put("type", "total");
        reportGeneralWithCache("cips.channel.size", 0, typeMap, totalTopChannel);
    }

    private void accumulateChannel(ChannelUsage usage, String channel,
                                   HashMap<String, Object> storageTopChannel,
                                   HashMap<String, Object> cacheTopChannel,
                                   HashMap<String, Object> totalTopChannel) {
        // Sizes are converted to MB. Storage is code plus doc, cache is cache plus doc cache, and
        // total adds other size as well. For example, a code size of 5242880 with every other size
        // 0 gives 5.0 MB in both storage and total, and no cache entry.
        double channelStorage = (usage.codeSize + usage.docSize) * 1.0 / (1024 * 1024);
        double channelCache = (usage.cacheSize + usage.docCacheSize) * 1.0 / (1024 * 1024);
        double channelTotal = channelStorage + channelCache + usage.otherSize * 1.0 / (1024 * 1024);
        // Channels at or below 0.01 MB (about 10 KB) in a category are left out of that category's
        // map.
        if (channelStorage > 0.01) {
            storageTopChannel.put(channel, channelStorage);
        }
        if (channelCache > 0.01) {
            cacheTopChannel.put(channel, channelCache);
        }
        if (channelTotal > 0.01) {
            totalTopChannel.put(channel, channelTotal);
        }
    }

    private static boolean isSampled() {
        // Compares the per-process random draw with StorageConfig.sizeUnit. A value of 0.1 would
        // report channel usage for about 10% of processes.
        return randomValue <= StorageConfig.sizeUnit;
    }

    private void accumulateDdload(ChannelUsage usage,
                                  Map<String, Object> ddLoadChannel,
                                  HashMap<String, Object> storageTopChannel,
                                  HashMap<String, Object> cacheTopChannel,
                                  HashMap<String, Object> totalTopChannel) {
        Map<String, ChannelUsage> usageMap = new HashMap<>();
        // Records the ddload total in bytes before the subdirectories are broken down.
        ddLoadChannel.put("ddTotal", usage.cacheSize + usage.codeSize);

        File ddCode = CIPStorageCenter.requestFilePath(context, "ddload", null, ChannelConfig.DATA);
        // The data directory fills codeSize and the cache directory fills cacheSize, so a
        // subdirectory present in both merges into one entry under the same key.
        collectDirSizes(ddCode, usageMap, false);
        File ddCache = CIPStorageCenter.requestFilePath(context, "ddload", null, ChannelConfig.CACHE);
        collectDirSizes(ddCache, usageMap, true);

        for (Map.Entry<String, ChannelUsage> entry : usageMap.entrySet()) {
            accumulateChannel(entry.getValue(), entry.getKey(), storageTopChannel, cacheTopChannel, totalTopChannel);
        }
    }

    private void collectDirSizes(File dir, Map<String, ChannelUsage> usageMap, boolean isCache) {
        // A null or empty listing, such as a missing directory, adds nothing.
        File[] files = dir.listFiles();
        if (files == null || files.length < 1) {
            return;
        }
        for (File file : files) {
            // Keys are prefixed with "ddd::" so they stay apart from real channel names. If two
            // names sanitise to the same key in one directory, the later size replaces the earlier
            // one, because sizes are assigned, not added.
            String fileName = "ddd::" + sanitizeKey(file.getName());
            long fileSize = StorageUtils.calculateDirSize(file, null);
            ChannelUsage usage = usageMap.get(fileName);
            if(usage==null){
                usage = new ChannelUsage();
                usageMap.put(fileName,usage);
            }
            if(isCache)usage.cacheSize=fileSize;
            else usage.codeSize=fileSize;
        }
    }

    /**
     * key清洗：去掉数字字符占比超过一半的分段，其余分段用"_"重新拼接。
     */
    public static String sanitizeKey(String key){
        // String.split drops trailing empty segments, while inner empty segments are kept because
        // 0 digits is not more than half of 0 characters. For example, "bundle_12345_ab1" keeps
        // "bundle", drops "12345" (10 > 5) and keeps "ab1" (2 > 3 is false), giving "bundle_ab1".
        String[] segs = key.split("_");
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for(String seg:segs){
            int total = seg.length();
            int number = 0;
            for(int i=0;i<total;i++){
                char c = seg.charAt(i);
                if(c>='0'&&c<='9') number++;
            }
            // A segment is dropped only when more than half of it is digits. "a1" is kept because
            // 2 > 2 is false.
            if(number*2>total) continue;
            if (!first){
                sb.append("_");
            }
            first = false;
            sb.append(seg);
        }
        return sb.toString();
    }

    private void reportAll() {
        reportAppStorage();
        reportDeviceStorage();
        //分频道上报指标按采样率上报
        if (isSampled()) {
            reportChannelUsage();
        }
        // Captures the map in a local before clearReportParams nulls the static field. This lets
        // the legacy thread keep using the parameters after the run finishes.
        final Map<String, Object> params = reportParams;
        Thread reportThread = Jarvis.newThread("app_storage_old", new Runnable() {
            @Override
            public void run() {
                try {
                    reportLegacyAppStorage(params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        reportThread.start();
    }

    private void reportLegacyAppStorage(Map<String, Object> params) {
        Map<String, Object> detailData = new HashMap<>();

        final long start = SystemClock.elapsedRealtime();

        List<StorageUtils.FileEntry> topFiles = new ArrayList<>();
        // The data-directory total is measured with its file list, and the cache, files and
        // shared-prefs directories are then measured separately so the remainder can be derived.
        long internal = StorageUtils.calculateDirSize(StorageUtils.getAppDataDir(context), topFiles);
        reportTopPaths(topFiles, "internal", "other", true, params);
        topFiles.clear();

        //占用cache的文件
        long internalCache = StorageUtils.calculateDirSize(context.getCacheDir(), topFiles);
        detailData.put("internal-cache", internalCache);
        reportTopPaths(topFiles, "internal", "cache", false, params);
        topFiles.clear();

        //占用file下的文件
        long internalFiles = StorageUtils.calculateDirSize(context.getFilesDir(), topFiles);
        detailData.put("internal-doc", internalFiles);
        reportTopPaths(topFiles, "internal", "doc", false, params);
        topFiles.clear();

        //占用的SharedPrefs
        long internalSp = StorageUtils.calculateDirSize(StorageUtils.getSharedPrefsDir(context), null);
        detailData.put("internal-pref", internalSp);
        // The remainder outside the named folders. For example, internal 500, cache 120, prefs 5
        // and files 300 give 75. Shared prefs are measured without a file list, so they never
        // appear in top-path reports.
        detailData.put("internal-other", internal - internalCache - internalSp - internalFiles);

        long external = StorageUtils.calculateDirSize(StorageUtils.getExternalAppDir(context), topFiles);
        reportTopPaths(topFiles, "external", "other", true, params);
        topFiles.clear();

        long externalCache = StorageUtils.calculateDirSize(context.getExternalCacheDir(), topFiles);
        detailData.put("external-cache", externalCache);
        reportTopPaths(topFiles, "external", "cache", false, params);
        topFiles.clear();

        long externalFiles = StorageUtils.calculateDirSize(context.getExternalFilesDir(""), topFiles);
        detailData.put("external-doc", externalFiles);
        reportTopPaths(topFiles, "external", "doc", false, params);
        topFiles.clear();

        // Same remainder for external storage, which has no shared-prefs term.
        detailData.put("external-other", external - externalCache - externalFiles);
        long end = SystemClock.elapsedRealtime();
        // Time spent on all directory scans, in milliseconds of elapsed realtime.
        detailData.put("storage.app-cost", end - start);

        reportWithDetail("storage.app.old", "all", "total",
                detailData, (external + internal), params);
    }

    /**
     * 上报占用最大的几个文件的大小，做文件的详细分析使用
     *
     * @param fileList  文件list
     * @param type      文件类型  internal external
     * @param purpose   文件目的   other、cache、doc
     * @param baseDir   是否基目录，为true时跳过files、cache子目录
     * @param extraData 额外的数据
     */
    private void reportTopPaths(List<StorageUtils.FileEntry> fileList,
                                String type, String purpose, boolean baseDir,
                                Map<String, Object> extraData) {
        // Sorts in place by size, largest first. At most five entries are reported, and skipped
        // entries do not count toward the five.
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        Collections.sort(fileList, new Comparator<StorageUtils.FileEntry>() {
            @Override
            public int compare(StorageUtils.FileEntry o1, StorageUtils.FileEntry o2) {
                if (o1.size < o2.size) {
                    return 1;
                } else if (o1.size > o2.size) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        int reportCount = 0;
        Map<String, Object> map = new HashMap<>();
        for (StorageUtils.FileEntry entry : fileList) {
            if (reportCount >= 5) {
                break;
            }
            // The "cips/" folder is always skipped, because the channel reports cover it.
            if (entry.name.equalsIgnoreCase("cips/")) {
                continue;
            }
            // For a base directory, "files/" and "cache/" are skipped because their contents are
            // reported in their own purpose groups.
            if (baseDir && (entry.name.equalsIgnoreCase("files/")
                    || entry.name.equalsIgnoreCase("cache/"))) {
                continue;
            }
            // One map is reused for every entry and cleared before each report. Extra data is
            // merged after the path fields.
            map.clear();
            map.put("type", type);
            map.put("purpose", purpose);
            map.put("path", entry.name);
            map.putAll(extraData);
            reportGeneral("storage.path", entry.size, map);
            reportCount++;
        }
    }

    private void reportGeneral(String metrics, final long value,
                               Map<String, Object> detailData) {
        // The long value is sent as a double. No cache data is passed.
        MQC.report("metrics_general", appTag, metrics, (double) value, null, null, detailData);
    }

    private void reportGeneralWithCache(String metrics, final long value,
                                        Map<String, Object> detailData, Map<String, Object> cacheData) {
        MQC.report("metrics_general", appTag, metrics, (double) value, cacheData, null, detailData);
    }

    private void reportWithDetail(String metrics, String type, String purpose,
                                  Map<String, Object> cacheData, long value,
                                  Map<String, Object> detailData) {
        // Builds dimensions from type and purpose, then the given detail map, then the six AB-test
        // keys. A later key overwrites an earlier one with the same name.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("purpose", purpose);
        params.putAll(detailData);
        for (String channel : autoCleanChannels) {
            params.put("autoCleanABTestKey_" + channel, CIPSStrategy.getAutoCleanABTestKey(channel));
        }
        CIPSLogger.getInstance().log("FileMetrics", "reportWithDetail:", params);
        MQC.report("metrics_general", appTag, metrics, (double) value, cacheData, null, params);
    }
}
