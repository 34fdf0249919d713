/*
 * Collects monitoring reports about bundle packages (fetch source, deletion, preset use,
 * downloads, tag downloads, business access, unzip time, storage space) and also runs two bundle
 * clean-ups: removing lower same-name versions and least-recently-used removal above a storage
 * limit. Most public report methods check a remote switch and then hand the work to a cached
 * thread pool. Some logs are sent at once with Babel.logRT, others are queued in packageBatchLogs
 * and sent in batches. The accessed-business set and the deleted-preset set are loaded lazily from
 * CIP storage, guarded by this object's monitor, and written back after each change. reportWBR
 * chains the clean-ups and their storage reports in a fixed order on the caller's thread.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.codecache.CodeCacheManager;
import com.meituan.android.mrn.codecache.CodeCacheStorageInfo;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.config.horn.MRNResReportHornConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleStorageInfo;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.update.BundleSourceType;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Bundle包管理日志，具体原则是打印关键日志
 */
public class MRNResReporter {
    private static final String TAG = "MRNResReporter";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile MRNResReporter instance;
    public static final String MRN_RES_REPORT_KEY_PACKAGE_FETCH = "MRNPackageFetch"; //MRN包是否来自线上或本地 true:online(线上) or other(bundle所属版本) false:local
    public static final String MRN_RES_REPORT_KEY_PACKAGE_DELETE = "MRNPackageDelete"; //MRN包某种原因删除 原因 MRNPackageDelete
    public static final String MRN_RES_REPORT_KEY_PACKAGE_PRESET = "MRNUsePresetPackage";  //仅首次安装使用预置包 首次安装使用预置包 = 1；非首次安装使用预置包 true = 0；预置包是否删除 未删除 = 1；已删除 = 0； 首次安装使用预置包，首次安装使用预置包-是否删除
    public static final String MRN_RES_REPORT_KEY_PACKAGE_DOWNLOAD_TIMING = "MRNBundleDownloadTiming"; //下载包来源 1homepage （定时/常规/轮询调用tag）2openBiz（魔盒open业务名）3entry（启动魔盒entry入口）4other（其他情况）
    public static final String MRN_RES_REPORT_KEY_TAG_DOWNLOAD = "MRNTagDownload"; //tag资源下载 tagName
    public static final String MRN_RES_REPORT_KEY_BIZ_ACCESS = "MRNBizAccess";   //访问的业务名 访问的业务数 bizNames
    public static final String MRN_RES_REPORT_KEY_ZIP_PACKAGE_UNZIP = "MRNZipPackageUnzip";  //zip包解压时长，毫秒ms
    public static final String MRN_RES_REPORT_KEY_USED_PACKAGE_STORAGE_SPACE = "MRNUsedPackageStorageSpace"; //已使用的bundle包存储空间 days(1-7)
    public static final String MRN_RES_REPORT_KEY_UNUSED_PACKAGE_STORAGE_SPACE = "MRNUnusedPackageStorageSpace";  //未使用的bundle包存储空间 days(1-7)
    public static final String CIP_ASSERT_BUNDLE_DELETE_LIST = "assertBundleDeleteList";
    public static final String CIP_BIZ_ACCESS_LIST = "bizAccessList";
    public static final String MRN_BUNDLE_TAGS = "tagName";
    public static final String MRN_PACKAGE_SOURCE = "packageSource";
    public static final String MRN_BUNDLE_DEFAULT_TAGS = "default";
    public static final String MRN_BUNDLE_LAST_TAGS = "lastTag";
    // package delete type
    public static final String MRN_PACKAGE_DELETE_TYPE_MIN_VERSION = "minVersion";
    public static final String MRN_PACKAGE_DELETE_TYPE_LOW_VERSION = "lowVersion";
    public static final String MRN_PACKAGE_DELETE_TYPE_LOAD_FAIL = "loadFail";
    public static final String MRN_PACKAGE_DELETE_TYPE_ZIP_DELETE = "zipBundleDelete";
    public static final String MRN_PACKAGE_DELETE_TYPE_OVER_STORAGE = "overStorage";
    public static final String MRN_PACKAGE_DELETE_TYPE_MARK_DELETE = "markDelete";

    public static final String MRN_BABEL_CHANNEL = "prism-report-mrn";
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000); getDay divides elapsed time by it to bucket
     * bundles by age.
     */
    public static final int MRN_MILLIS_TO_DAY = 86400000;
    /**
     * Cached pool on which every asynchronous report runs, so callers never wait on storage reads,
     * JSON work or logging.
     */
    private ExecutorService resReportThreadPool;
    /**
     * Queue of pending logs for the batched tags. It is read and cleared only while holding this
     * object's monitor, in reportBatchLogs and in executeBatchLogs.
     */
    public volatile List<Log> packageBatchLogs;
    /**
     * Set once the first "homepage" tag download has been reported. After that, lastTag is not
     * changed again by later homepage entries.
     */
    public boolean isHomePageRecord; //用于记录是否上报过首页标识
    /**
     * Sent with every package-fetch report. It starts as "default" and becomes "homepage" the
     * first time a homepage tag download is reported.
     */
    public String lastTag; // 上次使用的Tag
    /**
     * Names of preset (asset) bundles known to be deleted, persisted as a JSON array under
     * CIP_ASSERT_BUNDLE_DELETE_LIST. Null until getAssertBundleDelList first loads it.
     */
    private Set<String> mAssertBundleDelList; //已经清除的本地bundle列表，用来标识本地的bundle是否已经被清除，如果清除，之后下载都标识为非本地了
    /**
     * Business names seen in package fetches since the last business-access report, persisted as
     * JSON under CIP_BIZ_ACCESS_LIST. Null until first loaded.
     */
    private Set<String> mBizAccess; // 访问的业务名
    /**
     * Orders usage records by last page-enter time, newest first. For example, times 300, 100 and
     * 200 sort as 300, 200, 100. cleanLRUBundles walks that list from its end to evict the oldest
     * first.
     */
    private static final Comparator<BundleUsageInfo> LRU_COMPARATOR = new Comparator<BundleUsageInfo>() {
        @Override
        public int compare(BundleUsageInfo o1, BundleUsageInfo o2) {
            // The arguments are swapped (o2 before o1) to get descending order.
            return Long.compare(o2.getLastPageEnterTime(), o1.getLastPageEnterTime());
        }
    };

    /**
     * Any instance gets its own report pool and an empty batch queue. getInstance shares one
     * instance across callers.
     */
    public MRNResReporter() {
        resReportThreadPool = Jarvis.newCachedThreadPool("mrn-res-report");
        packageBatchLogs = new LinkedList<>();
        lastTag = MRN_BUNDLE_DEFAULT_TAGS;
    }

    /**
     * Double-checked locking: the unsynchronized null test avoids locking once the instance
     * exists, and the second test inside the lock stops two threads from each building one.
     */
    public static MRNResReporter getInstance() {
        if (instance == null) {
            synchronized (MRNResReporter.class) {
                if (instance == null) {
                    instance = new MRNResReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Starts from the dashboard's common metric options and adds bundle name and version when a
     * bundle is given. A null bundle yields only the common fields.
     */
    private Map<String, Object> getBaseOptions(MRNBundle bundle) {
        // bundle_version, bundle_name
        Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
        if (bundle != null) {
            options.put("bundle_name", bundle.name);
            options.put("bundle_version", bundle.version);
        }
        return options;
    }

    /**
     * 拿到本地是否已经被删除的本地资源集合
     *
     * @return Set 已经被删除的本地资源集合
     */
    private synchronized Set<String> getAssertBundleDelList() {
        // Loaded on first use only. An empty stored string, or JSON that parses to null, leaves
        // the field null, and the fallback below turns that into an empty set so callers can add
        // to it without null checks.
        if (mAssertBundleDelList == null) {
            String assertBundleDelList = MRNCIPStorageCenter.getString(AppContextGetter.getContext(), CIP_ASSERT_BUNDLE_DELETE_LIST, "");
            if (!TextUtils.isEmpty(assertBundleDelList)) {
                mAssertBundleDelList = new Gson().fromJson(assertBundleDelList, new TypeToken<Set<String>>() {
                }.getType());
            }

            if (mAssertBundleDelList == null) {
                mAssertBundleDelList = new HashSet<>();
            }
        }
        return mAssertBundleDelList;
    }

    /**
     * 获取访问的业务名集合
     */
    private synchronized Set<String> getBizAccess() {
        // Same lazy load as the deleted-preset set, but under the business-access key. A missing
        // or empty value gives an empty set.
        if (mBizAccess == null) {
            String bizAccess = MRNCIPStorageCenter.getString(AppContextGetter.getContext(), CIP_BIZ_ACCESS_LIST, "");
            if (!TextUtils.isEmpty(bizAccess)) {
                mBizAccess = new Gson().fromJson(bizAccess, new TypeToken<Set<String>>() {
                }.getType());
            }

            if (mBizAccess == null) {
                mBizAccess = new HashSet<>();
            }
        }
        return mBizAccess;
    }

    /**
     * Global switch for most resource reports. The package fetch and CIP download reports use
     * their own switches instead.
     */
    public boolean enableResReport() {
        return MRNResReportHornConfig.INSTANCE.enableResReport();
    }

    /**
     * 上传bundle包使用情况（线上包下载的情况），以及bundle来源，仅在needReport为true时上报
     */
    public void reportMRNPackageFetch(final MRNBundle bundle, final boolean success, final boolean needReport) {
        // Lets a caller pass the fetch through conditionally; when needReport is false nothing is
        // logged and the bundle's source type and used flag stay untouched.
        if (needReport) {
            reportMRNPackageFetch(bundle, success);
        }
    }

    /**
     * 上传bundle包使用情况（线上包下载的情况），以及bundle来源
     */
    public void reportMRNPackageFetch(final MRNBundle bundle, final boolean success) {
        // This report is gated by its own fetch switch, not by enableResReport.
        if (!MRNResReportHornConfig.INSTANCE.enablePackageFetch()) {
            return;
        }
        resReportThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Stays false for a null bundle, so a fetch with no bundle is logged with value 0
                // whatever success was passed.
                boolean isSuccess = false;
                Map<String, Object> options = getBaseOptions(bundle);
                if (bundle != null) {
                    // Read before the task ends, because the bundle's source type is overwritten
                    // to DOWNLOAD_LOCAL afterwards.
                    String packageSource = bundle.bundleSourceType.getDownloadType();
                    options.put(MRN_PACKAGE_SOURCE, packageSource);
                    options.put(MRN_BUNDLE_LAST_TAGS, lastTag);
                    // 1 when the bundle object has not been marked used yet. The marking happens
                    // at the end of this task, so a second fetch of the same object reports 0.
                    options.put("isFirstUsed", !bundle.isUsed ? 1 : 0);

                    // getBizAccess is also synchronized on this object; the lock is reentrant, so
                    // loading inside this block does not deadlock. The whole set is re-serialized
                    // and stored on every fetch.
                    synchronized (MRNResReporter.this) {
                        if (mBizAccess == null) {
                            getBizAccess();
                        }
                        mBizAccess.add(bundle.biz);
                        //记录哪些业务访问了
                        MRNCIPStorageCenter.setString(AppContextGetter.getContext(), CIP_BIZ_ACCESS_LIST, new Gson().toJson(mBizAccess));
                    }
                    FLog.i(TAG, "MRNPackageFetch, bundleName:%s, sourceType:%s", bundle.name, packageSource);
                    isSuccess = success;
                }
                // Sent immediately rather than through the batch queue.
                Babel.logRT(new Log.Builder("")
                        .tag(MRN_RES_REPORT_KEY_PACKAGE_FETCH)
                        .optional(options)
                        .reportChannel(MRN_BABEL_CHANNEL)
                        .value(isSuccess ? 1 : 0)
                        .lv4LocalStatus(true).build());
                // Marks the bundle object as local and used, so any later fetch report on the same
                // object shows a local source and isFirstUsed 0.
                if (bundle != null) {
                    bundle.bundleSourceType = BundleSourceType.DOWNLOAD_LOCAL;
                    bundle.isUsed = true;
                }
            }
        });
    }

    /**
     * 上传删除包
     */
    public void reportMRNPackageDelete(final MRNBundle mrnBundle, final String reason) {
        // Runs only when the global resource switch is on; otherwise no delete is logged and the
        // deleted-preset set is not updated either.
        if (!enableResReport()) {
            return;
        }

        resReportThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The reason string is whatever the caller passes; the class's own clean-ups set
                // the lowVersion and overStorage reasons on the bundle instead.
                Map<String, Object> options = getBaseOptions(mrnBundle);
                if (mrnBundle != null) {
                    options.put(MRN_PACKAGE_SOURCE, mrnBundle.bundleSourceType.getDownloadType());
                    options.put("reason", reason);
                    options.put("used", mrnBundle.isUsed);

                    //如果是本地资源，需要把本地包删除信息传到CIP
                    if (mrnBundle.isAssetInner) {
                        // Persisting the name lets reportMRNUsePresetPackages tell, in this or a
                        // later process, that this preset bundle was removed.
                        synchronized (MRNResReporter.this) {
                            if (mAssertBundleDelList == null) {
                                getAssertBundleDelList();
                            }
                            mAssertBundleDelList.add(mrnBundle.name);
                            MRNCIPStorageCenter.setString(AppContextGetter.getContext(), CIP_ASSERT_BUNDLE_DELETE_LIST, new Gson().toJson(mAssertBundleDelList));
                        }
                    }
                    FLog.i(TAG, "MRNPackageDelete, bundleName:%s, reason:%s, used:%s", mrnBundle.name, reason, mrnBundle.isUsed ? "true" : "false");
                }

                // Delete events are queued; they leave only when the queue passes 20 entries or
                // executeBatchLogs runs.
                reportBatchLogs(new Log.Builder("")
                        .tag(MRN_RES_REPORT_KEY_PACKAGE_DELETE)
                        .optional(options)
                        .reportChannel(MRN_BABEL_CHANNEL)
                        .value(1)
                        .lv4LocalStatus(true).build());
            }
        });
    }

    /**
     * Bundle删除批处理收集，超过20条时上报
     */
    private synchronized void reportBatchLogs(Log log) {
        // Sends once the queue holds more than 20 logs, so the 21st add flushes all 21 and empties
        // the queue. Synchronized so concurrent pool tasks do not lose entries between add and
        // clear.
        packageBatchLogs.add(log);
        if (packageBatchLogs.size() > 20) {
            Babel.logRT(packageBatchLogs);
            packageBatchLogs.clear();
        }
    }

    /**
     * Bundle删除批处理上报
     */
    public void executeBatchLogs() {
        // Flushes whatever is queued, even if empty, on the pool thread under the same monitor as
        // reportBatchLogs so no concurrent add is cleared unsent.
        resReportThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (MRNResReporter.this) {
                    Babel.logRT(packageBatchLogs);
                    packageBatchLogs.clear();
                }
            }
        });
    }

    /**
     * 上传使用预置包的情况
     */
    public void reportMRNUsePresetPackages(final MRNBundle mrnBundle) {
        if (!enableResReport()) {
            return;
        }
        resReportThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> options = getBaseOptions(mrnBundle);
                if (mrnBundle != null) {
                    // A preset-package use counts as a new user when the storage manager reports
                    // assets as not yet installed.
                    boolean isFirst = !MRNStorageManager.sharedInstance().isAssetsInstalled(); //true:首次安装 false:非首次安装
                    options.put("newUser", isFirst ? 1 : 0);
                    if (mAssertBundleDelList == null) {
                        getAssertBundleDelList();
                    }
                    // Defaults to true when CIP holds no record of this bundle's deletion; the
                    // "deleted" option is therefore 1 when the name is absent from the set and 0
                    // when present.
                    boolean isDelete = !mAssertBundleDelList.contains(mrnBundle.name); //初始默认为未删除，即true（CIP未拿到删除标识，默认设置为未删除）
                    options.put("deleted", isDelete ? 1 : 0);
                    FLog.i(TAG, "MRNUsePresetPackage, bundleName:%s, newUser:%s, deleted:%s", mrnBundle.name, isFirst ? "true" : "false", isDelete ? "false" : "true");
                }
                // Sent through Babel.log, while the other reports in this class use logRT or the
                // batch queue.
                Babel.log(new Log.Builder("")
                        .tag(MRN_RES_REPORT_KEY_PACKAGE_PRESET)
                        .optional(options)
                        .reportChannel(MRN_BABEL_CHANNEL)
                        .value(1)
                        .lv4LocalStatus(true).build());
            }
        });
    }

    /**
     * CIP文件下载信息
     */
    public CIPSStrategy.FileDownloadStats reportCIPStorageMRNBundleDownload(final MRNBundle bundle,
                                                                            final long bundleSize,
                                                                            final boolean isDiffUpdate) {
        // Builds a single-item download record (name, version, size) for the storage strategy and
        // returns it. It returns null when the switch is off or the bundle is null. isDiffUpdate
        // is not used here.
        if (MRNResReportHornConfig.INSTANCE.enableDownloadResCIPStorageReport() && bundle != null) {
            CIPSStrategy.FileDownloadStats downloadStats = new CIPSStrategy.FileDownloadStats();
            downloadStats.items = new ArrayList<CIPSStrategy.FileDownloadItem>();
            CIPSStrategy.FileDownloadItem bundleDownloadItem = new CIPSStrategy.FileDownloadItem();
            bundleDownloadItem.name = bundle.name;
            bundleDownloadItem.version = bundle.version;
            bundleDownloadItem.size = bundleSize;
            downloadStats.items.add(bundleDownloadItem);
            CIPSStrategy.recordFileDownload(1, downloadStats);
            FLog.d("[MRNResReporter@]reportMRNBundleDownload", "download bundle info " + downloadStats.items);
            return downloadStats;
        }
        return null;
    }

    /**
     * bundle包下载情况
     */
    public void reportMRNBundleDownload(final MRNBundle bundle,
                                        final long bundleSize,
                                        final boolean isDiffUpdate) {
        // 上报CIP增量包文件下载信息
        reportCIPStorageMRNBundleDownload(bundle, bundleSize, isDiffUpdate);

        // The CIP record above is written before this check, so it happens even when the other
        // resource reports are switched off.
        if (!enableResReport()) {
            return;
        }

        resReportThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> options = getBaseOptions(bundle);
                if (bundle != null) {
                    // Reported as 1 for a diff (incremental) package and 0 for a full one.
                    options.put("diffUpdate", isDiffUpdate ? 1 : 0); // true:差量 false:全量
                    options.put("packageSize", bundleSize);

                    //下载包来源 1homepage 2openBiz（魔盒open业务名） 3entry（启动魔盒entry入口）4other（其他情况）
                    BundleSourceType bundleSourceType;
                    // Collapses source types into four download timings. Both homepage types
                    // report as DOWNLOAD_TAG_HOMEPAGE, background and biz keep their own type, and
                    // anything else, such as DOWNLOAD_LOCAL, reports as DOWNLOAD_OTHER.
                    switch (bundle.bundleSourceType) {
                        case DOWNLOAD_TAG_HOMEPAGE:
                        case DOWNLOAD_HOMEPAGE:
                            bundleSourceType = BundleSourceType.DOWNLOAD_TAG_HOMEPAGE;
                            break;
                        case DOWNLOAD_BACKGROUND:
                        case DOWNLOAD_BIZ:
                            bundleSourceType = bundle.bundleSourceType;
                            break;
                        default:
                            bundleSourceType = BundleSourceType.DOWNLOAD_OTHER;
                            break;
                    }
                    options.put("downloadTiming", bundleSourceType.getDownloadType());
                    FLog.i(TAG, "MRNBundleDownloadTiming, bundleName:%s, bundleType:%s", bundle.name, bundleSourceType.getDownloadType());

                    // Only reached with a non-null bundle; a null bundle queues nothing.
                    reportBatchLogs(new Log.Builder("")
                            .tag(MRN_RES_REPORT_KEY_PACKAGE_DOWNLOAD_TIMING)
                            .optional(options)
                            .reportChannel(MRN_BABEL_CHANNEL)
                            .value(1)
                            .lv4LocalStatus(true).build());
                }
            }
        });
    }

    /**
     * 上传bundle包存储情况
     */
    public void reportPackageStorageSpace(final List<MRNBundle> mBundles, final LocalCacheMap<String, MRNBundleStorageInfo> bundleStorageInfoLocalCacheMap) {
        if (!enableResReport()) {
            return;
        }

        resReportThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Index i holds bytes of bundles whose getDay bucket is i, so index 0 covers up to
                // about two idle days and index 6 covers seven or more.
                long usedBundleStorageSpace[] = new long[7];
                long unusedBundleStorageSpace[] = new long[7];
                for (MRNBundle bundle : mBundles) {
                    String completeName = bundle.getCompleteName();
                    MRNBundleStorageInfo bundleStorageInfo;
                    // Prefers the cached storage info and falls back to building it from the
                    // bundle when the name is not cached.
                    if (bundleStorageInfoLocalCacheMap.containsKey(completeName)) {
                        bundleStorageInfo = bundleStorageInfoLocalCacheMap.get(completeName);
                    } else {
                        bundleStorageInfo = MRNBundleStorageInfo.getBundleStorageInfo(bundle);
                    }
                    boolean isUsed = bundle.isUsed;
                    long lastActiveTime = bundleStorageInfo.lastActiveTime;
                    File bundleFile = null;
                    // Zip bundles are measured by their zip file, others by their bundle path.
                    if (bundle.isZipBundle()) {
                        bundleFile = new File(bundle.mZipFilePath);
                    } else {
                        bundleFile = new File(bundle.getBundlePath());
                    }
                    // Each bundle's size goes into either the used or the unused array, at the
                    // bucket chosen from its last active time.
                    if (isUsed) {
                        usedBundleStorageSpace[getDay(lastActiveTime)] += FileUtil.getTotalStorageSize(bundleFile);//包大小
                    } else {
                        unusedBundleStorageSpace[getDay(lastActiveTime)] += FileUtil.getTotalStorageSize(bundleFile);//包大小
                    }
                }

                // Queues 14 logs per call, one used and one unused per day bucket. Buckets with
                // zero bytes are sent too. "days" is reported 1-based.
                for (int i = 0; i < 7; i++) {
                    Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
                    options.put("days", i + 1);

                    //被使用的包
                    reportBatchLogs(new Log.Builder("")
                            .tag(MRN_RES_REPORT_KEY_USED_PACKAGE_STORAGE_SPACE)
                            .optional(options)
                            .reportChannel(MRN_BABEL_CHANNEL)
                            .value(usedBundleStorageSpace[i])
                            .lv4LocalStatus(true)
                            .build());

                    //未被使用的包
                    reportBatchLogs(new Log.Builder("")
                            .tag(MRN_RES_REPORT_KEY_UNUSED_PACKAGE_STORAGE_SPACE)
                            .optional(options)
                            .reportChannel(MRN_BABEL_CHANNEL)
                            .value(unusedBundleStorageSpace[i])
                            .lv4LocalStatus(true)
                            .build());
                }
            }
        });

    }

    /**
     * tag资源下载情况
     */
    public void reportMRNTagDownload(final ArrayList<String> tags) {
        if (!enableResReport()) {
            return;
        }

        resReportThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // One batched log per tag. A null list would throw inside the pool task, not in
                // the caller.
                for (String tag : tags) {
                    Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
                    options.put("tagName", tag);
                    FLog.i(TAG, "MRNTagDownload, tagName:%s", tag);
                    // Only the first homepage tag ever seen by this instance updates lastTag;
                    // isHomePageRecord blocks later updates.
                    if (TextUtils.equals(tag, "homepage")) {
                        if (!isHomePageRecord) {
                            lastTag = tag;
                        }
                        isHomePageRecord = true;
                    }
                    reportBatchLogs(new Log.Builder("")
                            .tag(MRN_RES_REPORT_KEY_TAG_DOWNLOAD)
                            .optional(options)
                            .reportChannel(MRN_BABEL_CHANNEL)
                            .value(1)
                            .lv4LocalStatus(true).build());
                }
            }
        });
    }

    /**
     * MRN业务访问
     */
    public void reportMRNBizAccess() {
        if (!enableResReport()) {
            return;
        }

        resReportThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
                // Held across building, sending and resetting, so a concurrent fetch cannot add a
                // name that is then wiped without being reported.
                synchronized (MRNResReporter.this) {
                    if (mBizAccess == null) {
                        getBizAccess();
                    }
                    // Sent as an array copy of the set, with the set's size as the value.
                    options.put("bizNames", mBizAccess.toArray());

                    Babel.logRT(new Log.Builder("")
                            .tag(MRN_RES_REPORT_KEY_BIZ_ACCESS)
                            .optional(options)
                            .reportChannel(MRN_BABEL_CHANNEL)
                            .value(mBizAccess.size())
                            .lv4LocalStatus(true).build());
                    // Starts a fresh empty set and stores it, so each business-access report
                    // covers only the businesses fetched since the previous one.
                    mBizAccess = new HashSet<>();
                    FLog.i(TAG, "bizAccessList, size:%s", String.valueOf(mBizAccess.size()));
                    MRNCIPStorageCenter.setString(AppContextGetter.getContext(), CIP_BIZ_ACCESS_LIST, new Gson().toJson(mBizAccess));
                }
            }
        });
    }

    /**
     * zip包解压
     */
    public void reportMRNZipPackageUnzip(final long time) {
        // The unzip duration is taken as given and queued as the log's value.
        if (!enableResReport()) {
            return;
        }

        resReportThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
                FLog.i(TAG, "MRNZipPackageUnzip, time:%s", String.valueOf(time));
                reportBatchLogs(new Log.Builder("")
                        .tag(MRN_RES_REPORT_KEY_ZIP_PACKAGE_UNZIP)
                        .optional(options)
                        .reportChannel(MRN_BABEL_CHANNEL)
                        .value(time)
                        .lv4LocalStatus(true).build());
            }
        });
    }

    /**
     * Turns the idle time into a bucket index 0–6. For example, 0.5 or 1.9 days both give 0, 2.5
     * days gives 1, and 10 days is capped at 7 and gives 6. A lastActiveTime in the future makes
     * the difference negative and also gives 0.
     */
    public int getDay(long lastActiveTime) {
        long now = System.currentTimeMillis();
        // Integer division truncates toward zero, so 1.9 days becomes 1.
        int day = (int) ((now - lastActiveTime) / MRN_MILLIS_TO_DAY);
        if (day <= 1) {
            return 0;
        }

        day = Math.min(day, 7);
        return day - 1;
    }


    /**
     * 资源删除统计
     */
    public void reportWBR() {
        // Runs on the caller's thread, apart from the business-access report, which it hands to
        // the pool.
        if (!enableResReport()) {
            return;
        }

        FLog.i("reportWBR", "开始上报WBR删除数据");

        // Same-name clean-up comes first, so the LRU step below measures and trims storage that no
        // longer holds lower duplicate versions.
        reportAndCleanSameNameBundles();//清空同名包 以及低版本包
        reportAndLRUCleanBundles();
        reportCodeCacheStorage();
        reportMRNBizAccess();

    }

    private void reportAndCleanSameNameBundles() {
        // Has its own switch on top of the global one checked in reportWBR.
        if (!MRNResReportHornConfig.INSTANCE.enableCleanSameNameBundle()) {
            return;
        }

        MRNStorageManager storageManager = MRNStorageManager.sharedInstance();
        MRNBundleManager bundleManager = MRNBundleManager.sharedInstance();
        List<MRNBundle> allBundles = storageManager.getAllBundles();
        if (CollectionUtils.isEmpty(allBundles)) {// 判空
            return;
        }

        List<MRNBundle> removeBundleList = new ArrayList<>();
        Map<String, String> bundleNameVersion = new HashMap<>();
        Map<String, List<MRNBundle.MRNBundleDependency>> bundleDependencies = new HashMap<>();
        Map<String, List<MRNBundle>> sameNameBundles = new HashMap<>();
        for (MRNBundle bundle : allBundles) {// 应保有的同名包, 与已使用的同名包同级别
            // Only bundleType 1 bundles and the core base bundle take part in choosing which
            // version to keep. Other bundles are handled as sub bundles further down.
            if (bundle == null || (bundle.bundleType != 1 && !isCoreBundle(bundle.name))) {
                continue;
            }

            List<MRNBundle> array = sameNameBundles.get(bundle.name);
            if (array == null) {
                array = new ArrayList<>();
                sameNameBundles.put(bundle.name, array);
            }
            array.add(bundle);

            String name = bundle.name;
            String version = bundle.version;
            String oldestBundle = bundleNameVersion.get(name);
            // Keeps the version that compares higher than the one recorded so far, along with that
            // version's dependency list.
            int cmp = BundleUtils.compareBundleVersion(version, oldestBundle);
            if (cmp > 0) {// 保留的版本取同名Bundle中最高版本
                bundleNameVersion.put(name, version);
                bundleDependencies.put(name, bundle.dependencies);
            }
        }

        // Storage is reported before any removal, using the grouped same-name lists.
        reportSameBundleStorage(sameNameBundles);

        // Union of the dependencies of every highest-version main bundle; a sub bundle survives
        // only if one of them needs it.
        Set<MRNBundle.MRNBundleDependency> dependencies = new HashSet<>();
        for (List<MRNBundle.MRNBundleDependency> dps : bundleDependencies.values()) {// 同名包相同版本的子包保留
            dependencies.addAll(dps);
        }
        for (MRNBundle bundle : allBundles) {// 收集包版本低于目标版本的同名包, 仅保留一列
            //锁定的Bundle不参与同名清理
            if (bundle != null && !bundle.isLocked()) {
                // A sub bundle is removed unless some kept main bundle depends on exactly this
                // name and version. The contains check uses a freshly built object, so it can
                // match only through MRNBundleDependency's own equality.
                if (bundle.bundleType != 1 && !isCoreBundle(bundle.name)) {// bundle 子包
                    MRNBundle.MRNBundleDependency de = new MRNBundle.MRNBundleDependency();
                    de.name = bundle.name;
                    de.version = bundle.version;
                    if (!dependencies.contains(de)) {// 未保留
                        FLog.i("reportWBR", "删除同名包（子包）: " + bundle.getCompleteName());
                        //设置删除原因
                        bundle.mDeleteSource = MRN_PACKAGE_DELETE_TYPE_LOW_VERSION;
                        removeBundleList.add(bundle);
                    }
                } else {// 主包
                    // A main or core bundle is removed whenever its version differs from the
                    // highest one recorded for its name. For example, versions 1.0 and 1.2 keep
                    // 1.2 and remove 1.0.
                    if (!TextUtils.equals(bundle.version, bundleNameVersion.get(bundle.name))) {// 未保留
                        FLog.i("reportWBR", "删除同名包（主包）: " + bundle.getCompleteName());
                        //设置删除原因
                        bundle.mDeleteSource = MRN_PACKAGE_DELETE_TYPE_LOW_VERSION;
                        removeBundleList.add(bundle);
                    }
                }
            }

        }

        // Removal happens in one call after the whole list is built; locked bundles were never
        // added to it.
        bundleManager.removeBundlesAndInstances(removeBundleList);//删除
    }

    /**
     * 上传同名Bundle的Bundle数, Bundle包文件大小
     */
    public void reportSameBundleStorage(Map<String, List<MRNBundle>> sameNameBundles) {

        //每个里面保留的bundle
        Map<String, MRNBundle> restReservation = new HashMap<>();
        // Complete names of sub bundles already counted, so a sub bundle shared by several
        // versions is added to the total only once.
        List<String> restDependencies = new ArrayList<>();
        long beforeValue = 0L;

        for (Map.Entry<String, List<MRNBundle>> entry : sameNameBundles.entrySet()) {//同名包
            List<MRNBundle> bundleList = entry.getValue();//同名包版本列表

            // A name with only one version is not a duplicate and adds nothing to either total.
            if (bundleList != null && bundleList.size() > 1) {
                for (MRNBundle bundle : bundleList) {
                    //统计当前重复包的大小
                    MRNBundle maxBundle = restReservation.get(bundle.name);
                    // Tracks the highest version per name, the same rule the clean-up uses, to
                    // estimate what remains afterwards.
                    if (maxBundle == null || BundleUtils.compareBundleVersion(bundle.version, maxBundle.version) > 0) {// 保留的版本取同名Bundle中最高版本
                        restReservation.put(bundle.name, bundle);
                    }

                    // Every version of a duplicated name counts toward the "before" size.
                    beforeValue += getBundleStorageSize(bundle.name, bundle.version);

                    //子包统计
                    for (MRNBundle.MRNBundleDependency dependency : bundle.dependencies) {
                        if (!restDependencies.contains(dependency.getCompleteName())) {
                            beforeValue += getBundleStorageSize(dependency.name, dependency.version);
                            restDependencies.add(dependency.getCompleteName());
                        }
                    }
                }
            }
        }
        // "beforeCleanUp" is 0 for the size before clean-up. Nothing is sent when the total is
        // zero.
        if (beforeValue > 0) {
            Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
            options.put("beforeCleanUp", String.valueOf(0));
            Babel.logRT(new Log.Builder("")
                    .tag("MRNSameNamePackageStorage")
                    .optional(options)
                    .reportChannel(MRN_BABEL_CHANNEL)
                    .value(beforeValue)
                    .lv4LocalStatus(true).build());

            FLog.i("reportWBR", "tag:MRNSameNamePackageStorage; value:" + beforeValue + "; options" + options.toString());
        }


        List<MRNBundle> values = new ArrayList<>(restReservation.values());

        // The dedup list is reset so shared sub bundles are counted once again for the "after"
        // total.
        restDependencies.clear();
        long afterValue = 0L;
        // Only the highest version of each duplicated name and its sub bundles are summed for the
        // estimated size after clean-up.
        for (MRNBundle bundle : values) {
            afterValue += getBundleStorageSize(bundle.name, bundle.version);

            for (MRNBundle.MRNBundleDependency dependency : bundle.dependencies) {
                if (!restDependencies.contains(dependency.getCompleteName())) {
                    afterValue += getBundleStorageSize(dependency.name, dependency.version);
                    restDependencies.add(dependency.getCompleteName());
                }
            }
        }

        if (afterValue > 0) {
            Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
            // "beforeCleanUp" is 1 for the estimated size after clean-up.
            options.put("beforeCleanUp", String.valueOf(1));
            Babel.logRT(new Log.Builder("")
                    .tag("MRNSameNamePackageStorage")
                    .optional(options)
                    .reportChannel(MRN_BABEL_CHANNEL)
                    .value(afterValue)
                    .lv4LocalStatus(true).build());

            FLog.i("reportWBR", "tag:MRNSameNamePackageStorage; value:" + afterValue + "; options" + options.toString());
        }
    }

    //上报LRU删除统计
    private void reportAndLRUCleanBundles() {

        MRNStorageManager storageManager = MRNStorageManager.sharedInstance();

        //开关
        if (MRNResReportHornConfig.INSTANCE.enableLRUClean() && MRNResReportHornConfig.INSTANCE.getLRUMaxSize() > 0) {
            // The limit must be positive for anything to run. The bundle directory is then
            // reported, trimmed and reported again, so the two MRNWBRStorage reports bracket the
            // removal.
            long maxSize = MRNResReportHornConfig.INSTANCE.getLRUMaxSize();

            //bundle目录存储空间上报
            reportWBRStorage(0);

            //LRU清理
            cleanLRUBundles(maxSize);

            //bundle目录存储空间上报
            reportWBRStorage(1);

        }
    }

    /**
     * Joins name and version with an underscore to form the directory key for getDioBundlePath.
     */
    private long getBundleStorageSize(String bundleName, String bundleVersion) {
        return getBundleStorageSize(bundleName + "_" + bundleVersion);
    }

    /**
     * Size of the bundle directory for a name_version key.
     */
    private long getBundleStorageSize(String bundleWithVersion) {
        return FileUtil.getTotalStorageSize(MRNStorageManager.sharedInstance().getDioBundlePath(bundleWithVersion));
    }

    /**
     * 是否是核心base包
     */
    private boolean isCoreBundle(String bundleName) {
        // Case-insensitive match, so a core bundle is treated like a main bundle in the same-name
        // clean-up.
        return "rn_mrn_base".equalsIgnoreCase(bundleName);
    }

    /**
     * Removes main bundles, with sub bundles that only they use, until the estimated size falls to
     * maxSize or below. Bundles with no usage entry go first, then used ones from least to most
     * recently entered.
     */
    public void cleanLRUBundles(long maxSize) {
        MRNStorageManager storageManager = MRNStorageManager.sharedInstance();
        // If measuring fails, beforeClean stays -1, which is not above any non-negative maxSize,
        // so nothing is removed.
        long beforeClean = -1;
        try {
            beforeClean = FileUtil.getFileOrDirectorySize(storageManager.getMRNDefaultDirectory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FLog.i("reportWBR", "LRU清理开始-- 当前存储空间: " + beforeClean + "; 存储阈值: " + maxSize);
        if (beforeClean <= maxSize) { // 当前不需要清除
            return;
        }

        MRNBundleManager bundleManager = MRNBundleManager.sharedInstance();

        List<MRNBundle> allBundles = storageManager.getAllBundles();
        // Usage entries sorted newest first by LRU_COMPARATOR.
        List<String> usedbundles = BundleUsageInfoStore.getInstance().getBundleList(LRU_COMPARATOR);

        List<MRNBundle> unusedMainBundles = new ArrayList<>();

        // Maps a sub bundle's complete name to the names of the main bundles that depend on it.
        // removeBundle consults it and shrinks it as owners are removed.
        Map<String, List<String>> refBundles = new HashMap<>();//子包被使用的主包列表
        Map<String, MRNBundle> dependencies = new HashMap<>(); // 子包
        // Main bundles with no usage entry become first candidates. Every non-main bundle is
        // indexed by complete name so removeBundle can find it.
        for (MRNBundle bundle : allBundles) {
            if (bundle.bundleType == 1) {//主包
                if (!usedbundles.contains(bundle.name)) {//未使用的主包
                    unusedMainBundles.add(bundle);
                }

                for (MRNBundle.MRNBundleDependency dependency : bundle.dependencies) {
                    List<String> usedList = refBundles.get(dependency.getCompleteName());

                    if (usedList == null) {
                        usedList = new ArrayList<>();
                    }

                    usedList.add(bundle.name); // 主包被使用的子包列表
                    refBundles.put(dependency.getCompleteName(), usedList);
                }
            } else {
                dependencies.put(bundle.getCompleteName(), bundle);
            }
        }

        List<MRNBundle> removeList = new ArrayList<>();

        // The running size is an estimate: sizes of removed directories are subtracted without
        // measuring the disk again.
        long currentSize = beforeClean;

        //先删除未使用的主包
        if (unusedMainBundles.size() > 0) {
            // Stops as soon as the estimate reaches the limit. For example, with 120 MB used, a
            // 100 MB limit and unused bundles of 15 MB and 10 MB, both are taken and the total
            // ends at 95 MB.
            for (MRNBundle bundle : unusedMainBundles) {
                if (bundle.bundleType == 1) { //主包
                    long bundleSize = removeBundle(removeList, bundle, refBundles, dependencies, false, -1);
                    currentSize -= bundleSize;
                    if (currentSize <= maxSize) { //删除到指定大小停止
                        break;
                    }
                }
            }
        }

        //再删除使用的主包
        if (currentSize > maxSize) {
            // Walking from the end of the newest-first list removes the least recently used bundle
            // first.
            for (int i = usedbundles.size() - 1; i >= 0; i--) {
                String bundleWithVersion = usedbundles.get(i);//已经有序
                MRNBundle bundle = storageManager.getBundle(bundleWithVersion);

                if (bundle != null) {
                    long lastUseTime = BundleUsageInfoStore.getInstance().get(bundleWithVersion).getLastPageEnterTime();
                    long bundleSize = removeBundle(removeList, bundle, refBundles, dependencies, true, lastUseTime);
                    currentSize -= bundleSize;
                    if (currentSize <= maxSize) { //删除到指定大小停止
                        break;
                    }
                }
            }
        }

        bundleManager.removeBundlesAndInstances(removeList);//删除
    }

    /**
     * Adds the bundle and any sub bundle left with it as its only referrer to removeList, and
     * returns the summed directory size. Nothing is deleted here; the caller removes the list
     * afterwards.
     */
    private long removeBundle(List<MRNBundle> removeList,
                              MRNBundle bundle,
                              Map<String, List<String>> refBundles,
                              Map<String, MRNBundle> dependencies,
                              boolean used,
                              long lastUseTime) {
        MRNStorageManager storageManager = MRNStorageManager.sharedInstance();
        long removeBundleSize = 0L; // remove的bundle size，同时用来为当前包上报
        // Tagged overStorage so later delete handling can tell these apart from the lowVersion
        // removals.
        bundle.mDeleteSource = MRN_PACKAGE_DELETE_TYPE_OVER_STORAGE;
        removeList.add(bundle);
        removeBundleSize += FileUtil.getTotalStorageSize(storageManager.getDioBundlePath(bundle.getCompleteName()));
        if (used) {
            FLog.i("reportWBR", "LRU删除使用过的包（主包）: " + bundle.getCompleteName() + "; 使用时间: " + lastUseTime + "; 删除的包大小: " + removeBundleSize);
        } else {
            FLog.i("reportWBR", "LRU删除未使用过的包（主包）: " + bundle.getCompleteName() + "; 删除的包大小: " + removeBundleSize);
        }


        //主包对应的子包移除掉
        for (MRNBundle.MRNBundleDependency dependency : bundle.dependencies) {
            String s = dependency.getCompleteName();
            List<String> bundles = refBundles.get(s); //该子包被哪些主包使用了
            // bundles is the live list from refBundles, so changes below affect later calls within
            // the same clean-up pass.
            FLog.i("reportWBR", "有子包 : " + s + "; 子包被 " + bundles + " 使用了");
            if (bundles != null && bundles.size() != 0) {
                // A sub bundle is removed only when this main bundle is its sole remaining
                // referrer.
                if (bundles.size() == 1 && bundles.get(0).equals(bundle.name)) { // 只有一条记录,且为当前主包
                    MRNBundle remoteBundle = dependencies.get(s);
                    // A sub bundle that is not installed is skipped, and continue also skips the
                    // reference removal below for that entry.
                    if (remoteBundle == null) {
                        continue;
                    }
                    remoteBundle.mDeleteSource = MRN_PACKAGE_DELETE_TYPE_OVER_STORAGE;
                    removeList.add(remoteBundle); // 全删除
                    long dependencyBundleSize = FileUtil.getTotalStorageSize(storageManager.getDioBundlePath(remoteBundle.getCompleteName()));
                    removeBundleSize += dependencyBundleSize;
                    if (used) {
                        FLog.i("reportWBR", "LRU删除使用过的包（子包）: " + remoteBundle.getCompleteName() + "; 使用时间: " + lastUseTime + "; 删除的包大小: " + dependencyBundleSize);
                    } else {
                        FLog.i("reportWBR", "LRU删除未使用过的包（子包）: " + remoteBundle.getCompleteName() + "; 删除的包大小: " + dependencyBundleSize);
                    }
                }

                // Dropping this owner lets a later owner clear the sub bundle. For example, if sub
                // S is used by A and B, removing A leaves [B], and removing B then finds itself
                // sole referrer and removes S.
                bundles.remove(bundle.name);// 移除主包与子包之间得引用关系。
            }
        }

        return removeBundleSize;
    }

    /**
     * WBR删除前后bundle目录大小上报
     */
    private void reportWBRStorage(int beforeCleanUp) {
        // Reports two sizes: main bundles with at least one page entry plus their sub bundles, and
        // the remaining main bundles plus sub bundles not already counted. beforeCleanUp is passed
        // through to tell the pre- and post-clean reports apart.
        MRNStorageManager storageManager = MRNStorageManager.sharedInstance();

        Map<String, BundleUsageInfo> store = BundleUsageInfoStore.getInstance().getStore();

        Map<String, MRNBundle> bundles = new HashMap<>();
        List<String> dependencies = new ArrayList<>();

        for (MRNBundle bundle : storageManager.getAllBundles()) {
            if (bundle.bundleType == 1) {//主包
                // Keyed by name only, so when several versions share a name the last one listed
                // replaces the others.
                bundles.put(bundle.name, bundle);
            }
        }

        long value = 0L;
        //来自页面进入的，记录为已使用
        Map<String, String> usedBundles = new HashMap<>();
        for (Map.Entry<String, BundleUsageInfo> entry : store.entrySet()) {
            // A usage entry counts only with a positive page-enter count and a key equal to a main
            // bundle's name.
            if (entry.getValue().getTotalPageEnterCount() > 0) {
                if (bundles.containsKey(entry.getKey())) {
                    MRNBundle bundle = bundles.get(entry.getKey());
                    if (bundle == null) {
                        continue;
                    }

                    value += getBundleStorageSize(bundle.name, bundle.version);

                    usedBundles.put(bundle.name, bundle.version);

                    for (MRNBundle.MRNBundleDependency dependency : bundle.dependencies) {
                        if (dependencies.contains(dependency.getCompleteName())) {
                            continue;
                        }

                        value += getBundleStorageSize(dependency.name, dependency.version);
                        dependencies.add(dependency.getCompleteName());
                    }
                    // Removing matched entries leaves the unused main bundles in the map for the
                    // second sum.
                    bundles.remove(entry.getKey());
                }
            }
        }

        //已使用的包大小
        Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
        options.put("hasUsed", "1");
        // The used report sends the key set itself; the unused report below sends its string form.
        options.put("bundleNames", usedBundles.keySet());
        options.put("beforeCleanUp", String.valueOf(beforeCleanUp));
        Babel.logRT(new Log.Builder("")
                .tag("MRNWBRStorage")
                .optional(options)
                .reportChannel(MRN_BABEL_CHANNEL)
                .value(value)
                .lv4LocalStatus(true)
                .build());

        FLog.i("reportWBR", "tag:MRNWBRStorage; value:" + value + "; options" + options.toString());

        //未使用的包大小
        value = 0L;
        // The dependencies list carries over from the used pass, so a sub bundle shared with a
        // used main bundle is counted only once, on the used side.
        for (MRNBundle bundle : bundles.values()) {
            value += getBundleStorageSize(bundle.name, bundle.version);

            for (MRNBundle.MRNBundleDependency dependency : bundle.dependencies) {
                if (dependencies.contains(dependency.getCompleteName())) {
                    continue;
                }

                value += getBundleStorageSize(dependency.name, dependency.version);
                dependencies.add(dependency.getCompleteName());
            }
        }

        //未使用的包大小
        Map<String, Object> unusedOptions = MRNDashboard.getMetricsBaseOption();
        unusedOptions.put("hasUsed", "0");
        unusedOptions.put("bundleNames", bundles.keySet().toString());
        unusedOptions.put("beforeCleanUp", String.valueOf(beforeCleanUp));
        Babel.logRT(new Log.Builder("")
                .tag("MRNWBRStorage")
                .optional(unusedOptions)
                .reportChannel(MRN_BABEL_CHANNEL)
                .value(value)
                .lv4LocalStatus(true)
                .build());

        FLog.i("reportWBR", "tag:MRNWBRStorage; value:" + value + "; options" + unusedOptions.toString());

    }


    /**
     * CodeCache占用空间
     */
    private void reportCodeCacheStorage() {
        // Total size of the code cache directory, reported with the names and count of bundles
        // recorded in the code-cache store.
        long value = FileUtil.getTotalStorageSize(CodeCacheManager.getInstance().getCodeCacheDirectory());

        Collection<CodeCacheStorageInfo> storageInfo = CodeCacheManager.getInstance().getStorageInfoStore().getAllValues();
        List<String> bundleNames = new ArrayList<>();
        for (CodeCacheStorageInfo info : storageInfo) {
            bundleNames.add(info.getBundleName());
        }

        Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
        options.put("bundleNames", bundleNames.toString());
        options.put("bundleCounts", bundleNames.size());

        Babel.logRT(new Log.Builder("")
                .tag("MRNCodeCacheStorageSpace")
                .optional(options)
                .reportChannel(MRN_BABEL_CHANNEL)
                .value(value)
                .lv4LocalStatus(true)
                .build());

        FLog.i("reportWBR", "tag:MRNCodeCacheStorageSpace; value:" + value + "; options" + options.toString());
    }

    /**
     * Reports the size of the whole bundle directory and the bundle count, tagged with the
     * caller's beforeDownload flag. It runs synchronously and ignores the resource switch. The
     * size is -1 when measuring fails.
     */
    public void reportHomePageDownloadStorage(int beforeDownload) {
        File rootDirectory = MRNStorageManager.sharedInstance().getMRNDefaultDirectory();

        long value = -1;
        try {
            value = FileUtil.getFileOrDirectorySize(rootDirectory);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
        options.put("bundleCount", MRNStorageManager.sharedInstance().getAllBundles().size());
        options.put("beforeDownload", beforeDownload);
        Babel.logRT(new Log.Builder("")
                .tag("MRNHomepageDownloadStorage")
                .optional(options)
                .reportChannel(MRN_BABEL_CHANNEL)
                .value(value)
                .lv4LocalStatus(true)
                .build());

        FLog.i("reportWBR", "tag:MRNHomepageDownloadStorage; value:" + value + "; options" + options.toString());
    }

    /**
     * Synchronous report on the caller's thread, gated by the global switch, with value 0. The
     * excluded package names are attached only when the list is non-empty.
     */
    public void reportPreloadUsage(String packageName, String source, List<String> excludePackageNames) {
        if (!enableResReport()) {
            return;
        }

        Map<String, Object> options = MRNDashboard.getMetricsBaseOption();
        options.put("type", packageName);
        options.put("from", source);
        if (excludePackageNames != null && excludePackageNames.size() > 0) {
            options.put("preload_info", excludePackageNames);
        }

        Babel.logRT(new Log.Builder("")
                .tag("MRNBundlePredownload")
                .optional(options)
                .reportChannel(MRN_BABEL_CHANNEL)
                .value(0)
                .lv4LocalStatus(true).build());

        FLog.i("reportWBR", "tag:reportPreloadUsage; options" + options.toString());
    }

}
