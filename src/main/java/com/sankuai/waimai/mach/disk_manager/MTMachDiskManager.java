/*
 * Keeps the on-disk bundle cache under a size limit by scanning two root directories laid out as
 * root/machId/name@version, recording each version directory's size, delete marker and last load
 * time, then deleting directories in a fixed priority order. Two entry points share that scan. One
 * is the one-click clean that the constructor registers with CIPSStrategy; it deletes version
 * directories whose machId is not in activeMachIds. The other is lruClean, which the lifecycle
 * observer starts on the first qualifying move to the background and which stops once the running
 * total falls to maxDiskSize or below. Returning to the foreground sets cleanupCancelled, which
 * makes a cancellable lruClean return early with what it has reported so far.
 */
package com.sankuai.waimai.mach.disk_manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.BundleStats;
import com.sankuai.waimai.mach.manager_new.MachManager;
import com.sankuai.waimai.mach.manager_new.common.EnvFilter;
import com.sankuai.waimai.mach.manager_new.common.FileUtils2;
import com.sankuai.waimai.mach.manager_new.download.DownloadHelper2;
import com.sankuai.waimai.mach.manager_new.gundam.store.BundleStore;
import com.sankuai.waimai.machpro.MachConfig;
import com.sankuai.waimai.machpro.MachProRuntime;
import com.sankuai.waimai.machpro.util.DensityUtil;
import com.sankuai.waimai.machpro.util.MachLog;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class MTMachDiskManager implements IMTMachDiskManager {

    /**
     * Byte limit that lruClean trims down to. It is static, so each constructor call overwrites
     * the value shared by all instances. The initial 100 * 1024 * 1024 is 104857600 bytes.
     */
    private static long maxDiskSize = 100 * 1024 * 1024;

    /**
     * Set by the first background event that passes the availability check and never cleared here,
     * so the background cleanup is attempted at most once per instance, and onForeground only
     * cancels after that point.
     */
    private boolean cleanupScheduled = false;

    /**
     * Cancel flag polled by lruClean and scanBundleDirs when they are called with cancellable
     * true. It is volatile so the write in onForeground is seen by whichever thread runs the
     * cleanup. Nothing in this class resets it to false.
     */
    private volatile boolean cleanupCancelled = false;

    /**
     * Mach ids that every delete path skips. Only remove fills it, and it is compared with a
     * machId directory name or with BundleDiskStatus.machId.
     */
    private Set<String> activeMachIds = new HashSet<>();

    /**
     * Scales the b field of CIPSStrategy.b(6) by 1024 * 1024. The constructor raises any result
     * below 104857600 to that floor.
     */
    public long getMaxDiskSize() {
        return CIPSStrategy.b(6).b * 1024 * 1024;
    }

    public MTMachDiskManager() {
        maxDiskSize = getMaxDiskSize();
        // Floor for the limit: a read of 50 gives 50 * 1048576 = 52428800, which is below
        // 104857600, so 104857600 is used instead.
        if (maxDiskSize < 100 * 1024 * 1024) {
            maxDiskSize = 100 * 1024 * 1024;
        }
        // Observes the whole process rather than one activity, so ON_START and ON_STOP here follow
        // the app moving between foreground and background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyLifecycleObserver());
        // 注册一键清理回调
        CIPSStrategy.a(6, new Callable() {
            // Callback handed to CIPSStrategy. When invoked, it runs the one-click clean
            // synchronously and returns that report as its result.
            @Override
            public CIPSStrategy.b_2 call() throws Exception {
                log("MTMachDiskManager | oneClickCleanInner触发！");
                return oneClickCleanInner();
            }
        });
        log("MTMachDiskManager | 创建MTMachDiskManager！ | maxSize | " + maxDiskSize);
    }

    @Override
    public int getCount() {
        // Returns 1 when CIPSStrategy.a() is true and 0 otherwise; no bundles are counted here.
        return CIPSStrategy.a() ? 1 : 0;
    }

    /**
     * Deletes nothing. A non-empty id is added to activeMachIds, which makes lruClean and the
     * one-click clean skip that id from then on. Null or empty ids are ignored, and nothing here
     * takes ids back out.
     */
    @Override
    public void remove(String machId) {
        if (!TextUtils.isEmpty(machId)) {
            activeMachIds.add(machId);
        }
    }

    /**
     * Returns CIPSStrategy.a(6) unchanged; the scans in this class build their paths from
     * DownloadHelper2 instead.
     */
    @Override
    public String getDiskPath() {
        return CIPSStrategy.a(6);
    }

    /**
     * Wraps one machId, version and size into a single-element list and passes it to
     * CIPSStrategy.a(6, ...).
     */
    @Override
    public void put(String machId, String bundleVersion, long bundleSize) {
        CIPSStrategy.f item = new CIPSStrategy.f();
        item.a = machId;
        item.b = bundleVersion;
        item.c = bundleSize;

        CIPSStrategy.a_2 stats = new CIPSStrategy.a_2();
        stats.a = new LinkedList<>();
        stats.a.add(item);

        CIPSStrategy.a(6, stats);
    }

    /**
     * Reports the bundle's name@version to BundleStats with value 1 before deleting, so the report
     * goes out even if the deletion then fails. Mach Pro bundles use deleteDirectory and others
     * use removeDirectory, and the result is whatever that FileUtils2 call returns.
     */
    private boolean deleteBundleDir(File dir, BundleDiskStatus status) {
        BundleStats.getInstance().report(status.nameAndVersion, 1);
        boolean b;
        if (status.isMachPro) {
            b = FileUtils2.deleteDirectory(dir);
        } else {
            b = FileUtils2.removeDirectory(dir);
        }
        return b;
    }

    /**
     * Unlike lruClean, this ignores maxDiskSize and cancellation and handles each root on its own,
     * so a missing Mach root does not stop the Mach Pro root from being cleaned.
     */
    private CIPSStrategy.b_2 oneClickCleanInner() {
        CIPSStrategy.b_2 cleanReport = new CIPSStrategy.b_2();

        // horn开关关闭时直接返回
        if (MachConfig.getInstance().isCached == false) {
            // With the MachConfig isCached flag off, the report is returned with every field at
            // its Java default and no lists allocated.
            log("MTMachDiskManager | oneClick horn 关闭！");
            return cleanReport;
        }

        log("MTMachDiskManager | oneClick清理Bundle开始！！！");
        HashMap<String, BundleDiskStatus> statusMap = new HashMap<>();
        // One-element array so scanBundleDirs can add to a running total that is shared across
        // both roots.
        long[] totalSizeHolder = new long[]{0};

        // Field a takes the same CIPSStrategy.b(6).b value that getMaxDiskSize scales. Field c
        // starts at zero and accumulates freed sizes, d collects deleted entries and e collects
        // skipped ones.
        cleanReport.a = CIPSStrategy.b(6).b;
        cleanReport.c = 0;
        cleanReport.d = new LinkedList<>();
        cleanReport.e = new LinkedList<>();

        File machRootDir = new File(DownloadHelper2.getMachDir());
        if (machRootDir.exists() && machRootDir.isDirectory()) {
            // The scan must come first, because collectOneClickDeletes looks up statuses and sizes
            // in statusMap by version directory name. Passing false means cleanupCancelled cannot
            // cut the scan short.
            scanBundleDirs(machRootDir, statusMap, false, totalSizeHolder);
            collectOneClickDeletes(machRootDir, cleanReport, statusMap);
        }

        File machproRootDir = new File(DownloadHelper2.getMachProDir());
        if (machproRootDir.exists() && machproRootDir.isDirectory()) {
            scanBundleDirs(machproRootDir, statusMap, false, totalSizeHolder);
            collectOneClickDeletes(machproRootDir, cleanReport, statusMap);
        }

        log("MTMachDiskManager | oneClick清理Bundle结束！！！");
        return cleanReport;
    }

    /**
     * Walks root/machId/version again and files every name@version directory into the report. Ids
     * in activeMachIds go to list e with d = 1 and stay on disk; the rest go to list d with d = 0,
     * and their size is added to c.
     */
    private void collectOneClickDeletes(File rootDir, CIPSStrategy.b_2 cleanReport, HashMap<String, BundleDiskStatus> statusMap) {
        File[] machDirs = rootDir.listFiles();
        if (machDirs == null || machDirs.length <= 0) {
            return;
        }

        for (File machFile : machDirs) {
            if (!machFile.exists() || !machFile.isDirectory()) {
                continue;
            }
            File[] versionDirs = machFile.listFiles();
            if (versionDirs != null && versionDirs.length > 0) {
                for (File versionDir : versionDirs) {
                    if (!versionDir.exists() || !versionDir.isDirectory()) {
                        continue;
                    }
                    String[] versionStr = versionDir.getName().split("@");
                    if (versionStr.length < 2) {
                        continue;
                    }
                    CIPSStrategy.e_2 cleanEntry = new CIPSStrategy.e_2();
                    cleanEntry.a = machFile.getName();
                    cleanEntry.b = versionStr[1];
                    // The size comes from the scan; a directory missing from statusMap is reported
                    // with size 0.
                    cleanEntry.c = statusMap.get(versionDir.getName()) != null ? statusMap.get(versionDir.getName()).bundleSize : 0;
                    if (activeMachIds.contains(machFile.getName())) {
                        cleanEntry.d = 1;
                        cleanReport.e.add(cleanEntry);
                        log("MTMachDiskManager | oneClick ｜ 正在使用，跳过删除 ｜ " + versionDir.getName());
                    } else {
                        // Deletion needs the scanned status to choose the delete method, but the
                        // entry is added to list d whichever way this check goes.
                        if (statusMap.get(versionDir.getName()) != null) {
                            deleteBundleDir(versionDir, statusMap.get(versionDir.getName()));
                        }
                        cleanEntry.d = 0;
                        cleanReport.d.add(cleanEntry);
                        cleanReport.c += cleanEntry.c;
                        log("MTMachDiskManager | 一键删除 Bundle | " + versionDir.getName());
                    }
                }
            }
            // Hands the machId directory to FileUtils2.deleteEmptyDir, except for active ids,
            // whose directories are left as they are.
            if (!activeMachIds.contains(machFile.getName())) {
                FileUtils2.deleteEmptyDir(machFile);
            }
        }
    }

    /**
     * Size-driven clean in four phases: bundles marked with __deleted__, then older Mach Pro
     * sub-bundle versions, then never-loaded bundles largest first, then loaded bundles with the
     * oldest load time first. The running total is compared with maxDiskSize after each phase, and
     * also after each deletion in the last two, and the method returns as soon as the total fits.
     * With cancellable true, every phase returns the partial report once cleanupCancelled is set.
     */
    public CIPSStrategy.b_2 lruClean(boolean cancellable) throws Exception {
        CIPSStrategy.b_2 cleanReport = new CIPSStrategy.b_2();
        cleanReport.a = CIPSStrategy.b(6).b;
        cleanReport.c = 0;
        cleanReport.d = new LinkedList<>();
        cleanReport.e = new LinkedList<>();
        log("MTMachDiskManager | LRU清理磁盘Bundle开始！！！");
        HashMap<String, BundleDiskStatus> statusMap = new HashMap<>();
        File machRootDir = new File(DownloadHelper2.getMachDir());
        File machproRootDir = new File(DownloadHelper2.getMachProDir());
        // Both roots must exist as directories. If either is missing, nothing is scanned or
        // deleted and an empty report is returned.
        if (!machRootDir.exists() || !machRootDir.isDirectory() || !machproRootDir.exists() || !machproRootDir.isDirectory()) {
            return cleanReport;
        }
        long[] totalSizeHolder = new long[]{0};
        // A false result means the scan saw cleanupCancelled and statusMap is incomplete, so the
        // method stops before deleting anything.
        if (!scanBundleDirs(machRootDir, statusMap, cancellable, totalSizeHolder)) {
            log("MTMachDiskManager | initBundleStatus | Mach 阶段取消任务！");
            return cleanReport;
        }
        if (!scanBundleDirs(machproRootDir, statusMap, cancellable, totalSizeHolder)) {
            log("MTMachDiskManager | initBundleStatus | MachPro 阶段取消任务！");
            return cleanReport;
        }

        log("MTMachDiskManager | initBundleStatus结束 | 总大小 | " + totalSizeHolder[0]);
        // Local copy that is reduced by each deleted bundle's scanned size. For example, 150000000
        // bytes scanned against a 104857600 limit leaves 45142400 bytes to free.
        long totalSize = totalSizeHolder[0];

        // 若总大小没有超出限制，直接返回
        if (totalSize <= maxDiskSize) {
            log("MTMachDiskManager | LRUDeleteTask 未超出最大磁盘限制 | " + totalSize);
            return cleanReport;
        }

        // 首先删除标记待删除的无用的Bundle
        for (BundleDiskStatus status : statusMap.values()) {
            // Phase one deletes every flagged bundle without checking the limit between deletions;
            // the limit is checked once, after the loop.
            if (status.hasDeleteFlag) {
                if (cancellable && cleanupCancelled) {
                    log("MTMachDiskManager | 删除已被标为废弃的Bundle阶段cancle");
                    return cleanReport;
                }
                if (activeMachIds.contains(status.machId)) {
                    log("MTMachDiskManager | 删除未使用Bundle ｜ 正在使用中，不删除 ｜ " + status.machId);
                    continue;
                }
                File machFile = new File(status.getBundlePath());
                if (!machFile.exists() || !machFile.isDirectory()) {
                    continue;
                }
                deleteBundleDir(machFile, status);
                // Subtracts the size measured during the scan; it is not re-read after deletion.
                totalSize -= status.bundleSize;
                cleanReport.d.add(toCleanRecord(status));
                log("MTMachDiskManager | 删除delete flag bundle | " + status.machId + " | 释放空间 | " + status.bundleSize);
            }
        }
        if (totalSize <= maxDiskSize) {
            log("MTMachDiskManager | LRUDeleteTask | 删除废弃Bundle后，未超出最大磁盘限制 | " + totalSize);
            return cleanReport;
        }
        if (cancellable && cleanupCancelled) {
            return cleanReport;
        }

        // 删除mach_pro的老版本子包
        List<BundleInfo> bundleInfos = MachManager.getInstance().getBundleInfos();
        // Phase two only looks at bundle infos with type "1" whose name starts with mach_pro.
        // Their directory under the Mach Pro root is named by getName(), while the skip check uses
        // getMachId().
        for (final com.sankuai.waimai.mach.manager.download.update.BundleInfo bundleInfo : bundleInfos) {
            if ("1".equals(bundleInfo.getBundleType()) && bundleInfo.getName().startsWith("mach_pro")) {
                if (cancellable && cleanupCancelled) {
                    log("MTMachDiskManager | 删除 Mach Pro 的老版本子包阶段cancle");
                    return cleanReport;
                }
                if (activeMachIds.contains(bundleInfo.getMachId())) {
                    log("MTMachDiskManager | 删除 Mach Pro 的老版本子包 ｜ 正在使用中，不删除 ｜ " + bundleInfo.getMachId());
                    continue;
                }
                File machproFile = new File(machproRootDir.getAbsolutePath() + File.separator + bundleInfo.getName());

                File[] files = machproFile.listFiles();
                // Fewer than two entries means there is no older version to remove.
                if (files == null || files.length <= 1) {
                    continue;
                }

                File targetFile = files[0];
                String maxVersion = extractVersion(files[0].getName());
                for (int i = 1; i < files.length; i++) {
                    String version = extractVersion(files[i].getName());
                    if (DensityUtil.compareVersion(maxVersion, version) < 0) {
                        // An entry with no scanned status is only logged, not deleted, but it
                        // still hands the kept slot to the higher version.
                        BundleDiskStatus status = statusMap.get(targetFile.getName());
                        if (status != null) {
                            deleteBundleDir(targetFile, status);
                            totalSize -= status.bundleSize;
                            cleanReport.d.add(toCleanRecord(status));
                        }
                        log("MTMachDiskManager | 删除子包--->" + targetFile.getName());
                        targetFile = files[i];
                        maxVersion = version;
                    } else {
                        BundleDiskStatus status = statusMap.get(files[i].getName());
                        if (status != null) {
                            deleteBundleDir(files[i], status);
                            totalSize -= status.bundleSize;
                            cleanReport.d.add(toCleanRecord(status));
                        }
                        log("MTMachDiskManager | 删除子包--->" + files[i].getName());
                    }
                }
            }
        }
        log("MTMachDiskManager | 删除子包结束！！！");
        if (totalSize <= maxDiskSize) {
            log("MTMachDiskManager | LRUDeleteTask | 删除Mach Pro子包后，未超出最大磁盘限制 | " + totalSize);
            return cleanReport;
        }
        if (cancellable && cleanupCancelled) {
            return cleanReport;
        }

        List<BundleDiskStatus> notUsedList = new LinkedList<>();
        List<BundleDiskStatus> usedList = new LinkedList<>();

        // Splits the scanned bundles for phases three and four by lastLoadTime; zero or a negative
        // value counts as never loaded.
        for (BundleDiskStatus status : statusMap.values()) {
            if (status == null) {
                continue;
            } else if (status.lastLoadTime <= 0) {
                notUsedList.add(status);
            } else if (status.lastLoadTime > 0) {
                usedList.add(status);
            }
        }

        // 将未访问过的Bundle按照磁盘占用空间从大到小排序
        Collections.sort(notUsedList, new Comparator<BundleDiskStatus>() {
            // Sorts by size in descending order, so the never-loaded bundles that free the most
            // space go first and fewer deletions are needed to reach the limit.
            @Override
            public int compare(BundleDiskStatus o1, BundleDiskStatus o2) {
                if (o1.bundleSize > o2.bundleSize) {
                    return -1;
                } else if (o1.bundleSize == o2.bundleSize) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // Each deletion is followed by a limit check, so this loop stops at the first bundle that
        // brings the total to maxDiskSize or below.
        for (BundleDiskStatus status : notUsedList) {
            if (cancellable && cleanupCancelled) {
                log("MTMachDiskManager | 删除未访问Bundle阶段cancle");
                return cleanReport;
            }
            File machFile = new File(status.getBundlePath());
            if (!machFile.exists() || !machFile.isDirectory()) {
                continue;
            }
            if (activeMachIds.contains(status.machId)) {
                log("MTMachDiskManager | 删除未访问Bundle ｜ 正在使用中，不删除 ｜ " + status.machId);
                continue;
            }
            deleteBundleDir(machFile, status);
            log("MTMachDiskManager | 删除未访问Bundle | " + machFile.getName() + " | 释放空间 ｜ " + status.bundleSize);
            totalSize -= status.bundleSize;
            cleanReport.d.add(toCleanRecord(status));
            if (totalSize <= maxDiskSize) {
                log("MTMachDiskManager | LRUDeleteTask | 删除未访问Bundle后，未超出最大磁盘限制 | " + totalSize);
                return cleanReport;
            }
        }
        log("MTMachDiskManager | 删除未访问Bundle结束！！！");
        if (cancellable && cleanupCancelled) {
            return cleanReport;
        }

        // 将访问过的Bundle按照访问时间从小到大排序
        Collections.sort(usedList, new Comparator<BundleDiskStatus>() {
            // Sorts by lastLoadTime in ascending order, so the bundle loaded longest ago is
            // deleted first. Because lastLoadTime is read per machId, all versions of one id share
            // the same time and sort next to each other.
            @Override
            public int compare(BundleDiskStatus o1, BundleDiskStatus o2) {
                if (o1.lastLoadTime > o2.lastLoadTime) {
                    return 1;
                } else if (o1.lastLoadTime < o2.lastLoadTime) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // Same pattern as phase three. If the loop ends while the total is still above the limit,
        // the report of everything deleted is returned anyway.
        for (BundleDiskStatus status : usedList) {
            if (cancellable && cleanupCancelled) {
                log("MTMachDiskManager | LRU删除最近最少访问Bundle阶段cancle");
                return cleanReport;
            }
            if (activeMachIds.contains(status.machId)) {
                log("MTMachDiskManager | LRU删除最近最少访问Bundle ｜ 正在使用中，不删除 ｜ " + status.machId);
                continue;
            }
            File machFile = new File(status.getBundlePath());
            if (!machFile.exists() || !machFile.isDirectory()) {
                continue;
            }
            deleteBundleDir(machFile, status);
            log("MTMachDiskManager | LRU删除最近最少访问Bundle | " + machFile.getName() + " ｜ " + status.lastLoadTime);
            cleanReport.d.add(toCleanRecord(status));
            totalSize -= status.bundleSize;
            if (totalSize <= maxDiskSize) {
                log("MTMachDiskManager | LRUDeleteTask | LRU删除最近最少访问Bundle后，未超出最大磁盘限制 | " + totalSize);
                return cleanReport;
            }
        }
        log("MTMachDiskManager | LRU删除最近最少访问Bundle结束 ｜ 当前总大小：" + totalSize);
        log("MTMachDiskManager | LRU清理磁盘Bundle完成！！！");
        return cleanReport;
    }

    /**
     * Builds a report entry for a deleted bundle: its id, the version taken from name@version, its
     * scanned size, and d = 0 as for deleted entries in the one-click report.
     */
    private CIPSStrategy.e_2 toCleanRecord(BundleDiskStatus status) {
        CIPSStrategy.e_2 cleanEntry = new CIPSStrategy.e_2();
        cleanEntry.a = status.machId;
        cleanEntry.b = extractVersion(status.nameAndVersion);
        cleanEntry.c = status.bundleSize;
        cleanEntry.d = 0;
        return cleanEntry;
    }

    private String extractVersion(String name) {
        String[] values = name.split("@");
        if (values == null || values.length != 2) {
            return "";
        }
        return values[1];
    }

    /**
     * Bundle 扫描，填充状态和大小
     */
    private boolean scanBundleDirs(File rootDir, HashMap<String, BundleDiskStatus> statusMap, boolean cancellable, long[] sizeHolder) {
        // The holder must be a one-element array; anything else returns false, which lruClean
        // treats like a cancellation.
        if (sizeHolder == null || sizeHolder.length != 1) {
            return false;
        }

        // listFiles returns null when the root cannot be listed. That case counts as success with
        // nothing added, the same as an empty root.
        File[] machFiles = rootDir.listFiles();
        if (machFiles == null || machFiles.length <= 0) {
            return true;  // 没有目录需要初始化返回true
        }

        for (File machFile : machFiles) {
            if (machFile == null || !machFile.exists() || !machFile.isDirectory()) {
                continue;
            }

            File[] versionFiles = machFile.listFiles();
            if (versionFiles == null || versionFiles.length <= 0) {
                continue;
            }

            for (File versionFile : versionFiles) {
                // Cancellation is checked before every version directory, so a scan can stop
                // partway with some sizes already added to the holder.
                if (cancellable && cleanupCancelled) {
                    return false;
                }

                if (versionFile == null || !versionFile.exists() || !versionFile.isDirectory()) {
                    continue;
                }
                BundleDiskStatus status = new BundleDiskStatus();
                status.machId = machFile.getName();
                // Only the id directory's name decides Mach Pro handling, which later picks
                // deleteDirectory over removeDirectory in deleteBundleDir.
                if (!TextUtils.isEmpty(status.machId) && status.machId.startsWith("mach_pro")) {
                    status.isMachPro = true;
                }
                status.nameAndVersion = versionFile.getName();
                // A __deleted__ entry inside the version directory marks it for phase one of
                // lruClean; only its existence is tested.
                File file = new File(versionFile.getAbsolutePath() + File.separator + "__deleted__");
                if (file.exists()) {
                    status.hasDeleteFlag = true;
                }
                status.bundleSize = FileUtils2.getFileSize(versionFile);
                sizeHolder[0] += status.bundleSize;

                // Looked up by machId rather than by version, so all versions of an id get the
                // same load time.
                status.lastLoadTime = DiskCacheManager.getTemplateLong(machFile.getName());
                // Keyed by the version directory name, which collectOneClickDeletes and phase two
                // of lruClean use to find the entry again.
                statusMap.put(status.nameAndVersion, status);
                log("MTMachDiskManager | initBundleStatus ｜ " + versionFile.getName() + " | " + status.bundleSize);
            }
        }
        return true;
    }

    /**
     * Snapshot of one version directory, taken by scanBundleDirs. The private constructor leaves
     * creation to the enclosing class.
     */
    public static class BundleDiskStatus {
        public String machId;
        public String nameAndVersion;
        public boolean hasDeleteFlag; // 被标记过废弃
        public long bundleSize; // 磁盘占用空间
        public long lastLoadTime; // 上次加载时间
        public boolean isMachPro; // machId 以 mach_pro 开头

        private BundleDiskStatus() {
        }

        public String getBundlePath() {
            String rootPath = machId.startsWith("mach_pro") ?
                    DownloadHelper2.getMachProDir() : DownloadHelper2.getMachDir();
            return rootPath + File.separator + machId + File.separator + nameAndVersion;
        }

        @Override
        public String toString() {
            return "BundleDiskStatus{" +
                    "machId='" + machId + '\'' +
                    ", nameAndVersion='" + nameAndVersion + '\'' +
                    ", hasDeleteFlag=" + hasDeleteFlag +
                    ", bundleSize=" + bundleSize +
                    ", lastLoadTime=" + lastLoadTime +
                    '}';
        }
    }


    /**
     * Sends the message to MachLog when MachProRuntime has a log sink set; otherwise prints it to
     * standard output with a machpro_log_sdk prefix.
     */
    private static void log(String msg) {
        if (MachProRuntime.getInstance().getLogSink() == null) {
            System.out.println("machpro_log_sdk: " + msg);
        } else {
            MachLog.log(msg);
        }
    }


    /**
     * Inner, non-static class, so its callbacks read and write the enclosing manager's
     * cleanupScheduled and cleanupCancelled flags.
     */
    public class MyLifecycleObserver implements LifecycleObserver {
        private MyLifecycleObserver() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
            // Coming back to the foreground cancels only a cleanup that has already been
            // scheduled; before that, the event changes nothing.
            if (cleanupScheduled) {
                cleanupCancelled = true;
                log("MTMachDiskManager | 进入-----前台--------");
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            log("MTMachDiskManager | 进入后台！");
            // An event while DiskCacheManager.isAvailable() is false leaves cleanupScheduled
            // false, so a later background event can still start the cleanup. Once scheduled,
            // later events return at once.
            if (!DiskCacheManager.isAvailable() || cleanupScheduled) {
                log("MTMachDiskManager | 非首次进入后台，直接退出！");
                return;
            }
            cleanupScheduled = true;

            // The BundleStore trim with 20 * 1024 * 1024 = 20971520 runs even when the LRU switch
            // below is off.
            BundleStore.getInstance().trimCache(20 * 1024 * 1024);

            // When MachConfig.isLoaded is false, the method returns with cleanupScheduled already
            // set, so no later background event retries the LRU clean.
            if (!MachConfig.getInstance().isLoaded) {
                log("MTMachDiskManager | LRUHorn开关关闭！");
                return;
            }

            EnvFilter.post(new EnvFilter.Task() {
                @Override
                public void run() {
                    try {
                        // Passes true so that returning to the foreground can stop the clean. The
                        // partial or full report is passed to CIPSStrategy.a(6, ...), and any
                        // exception is only logged with its message and class name.
                        CIPSStrategy.b_2 cleanReport = lruClean(true);
                        if (cleanReport != null) {
                            CIPSStrategy.a(6, cleanReport);
                        }
                    } catch (Exception e) {
                        log("MTMachDiskManager | 发生异常 | " + e.getMessage() + e.getClass().getName());
                    }
                }
            }, "MachDiskManager");
        }
    }
}
