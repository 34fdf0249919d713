/*
 * Connects this module's storage to the CIPSStrategy cleanup framework, always under type 3.
 * warmUpAsync registers a callback that builds a clean report each time it is called. The report
 * merges ResourceLoadManager's report for the "msc" business, given the names gathered from this
 * process and the standard process, with PackageAttachmentManager's report. The class also loads
 * the directory name and LRU config once into volatile statics and records names that CIPSStrategy
 * reports as retained, so isFailed can answer for them. It also builds per-app "temp" and "usr"
 * StorageQuota objects whose byte limits depend on the scene.
 */
package com.meituan.msc.modules.storage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.met.mercury.load.core.ResourceLoadManager;
import com.meituan.msc.common.process.ProcessInfo2;
import com.meituan.msc.common.process.ProcessUtils2;
import com.meituan.msc.common.process.ipc.IPCInvoke;
import com.meituan.msc.common.support.java.util.StringUtils2;
import com.meituan.msc.common.utils.CollectionUtils2;
import com.meituan.msc.common.utils.StoragePaths;
import com.meituan.msc.common.utils.DiskCacheFactory;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.StickyHeaderHost;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.service.codecache.CodeCacheConfig;
import com.meituan.msc.modules.update.packageattachment.PackageAttachmentManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

public class StorageStrategyHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled on the first getCacheDirName call and reused after that.
     */
    private static volatile String cacheDirName;
    /**
     * Set once by getLruConfig and never null after that call returns.
     */
    private static volatile CIPSStrategy.LruConfig lruConfig;
    /**
     * Names that deleteFile found retained. This private set only gains entries, and adding a
     * duplicate name leaves one copy.
     */
    private static Set<String> failedNames = new CopyOnWriteArraySet();

    public static int getSystemCacheLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0c1f68f8484804aa5574b5ddb1821e1e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0c1f68f8484804aa5574b5ddb1821e1e")).intValue();
        }
        // Asks CIPSStrategy for the limit, using the application context from MSCEnvHelper.
        return CIPSStrategy.getSystemCacheLimit(MSCEnvHelper.getContext());
    }

    public static int getConfiguredLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ec09a6cbbf494913d9970e50d591a9f5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ec09a6cbbf494913d9970e50d591a9f5")).intValue();
        }
        // Goes through getLruConfig, so the first call loads the config. The config falls back
        // when CIPSStrategy returns none, so reading limit here never dereferences null.
        return getLruConfig().limit;
    }

    public static String getCacheDirName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2e1e297fb6e2c9a63b1eedbbcf144eee", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2e1e297fb6e2c9a63b1eedbbcf144eee");
        }
        // This check takes no lock, so two threads making the first call at once can both query
        // CIPSStrategy; the last write wins, and volatile makes the stored name visible to every
        // thread.
        if (cacheDirName == null) {
            cacheDirName = CIPSStrategy.getCacheDirName(3);
        }
        return cacheDirName;
    }

    @NonNull
    public static CIPSStrategy.LruConfig getLruConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2d5647f4664116438a6535edde38e0bd", 4611686018427387904L)) {
            return (CIPSStrategy.LruConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2d5647f4664116438a6535edde38e0bd");
        }
        // Double-checked locking: the outer read skips the lock once a config is stored, and
        // volatile lets other threads see the object only after it is fully built.
        if (lruConfig == null) {
            synchronized (StorageStrategyHelper.class) {
                if (lruConfig == null) {
                    lruConfig = CIPSStrategy.getLruConfig(3, MSCEnvHelper.getContext());
                }
                // Runs inside the lock, so the error is logged only on the call that stored the
                // fallback. The fallback uses CodeCacheConfig's cache size limit and 0, which
                // keeps the @NonNull promise.
                if (lruConfig == null) {
                    ErrorReporter.log("getLRUConfigWithFramework null");
                    lruConfig = new CIPSStrategy.LruConfig(CodeCacheConfig.instance.getCacheSizeLimit(), 0);
                }
            }
        }
        return lruConfig;
    }

    /**
     * Copies the scalars into a new CleanReport and stores both list references as given, without
     * copying them.
     */
    public static CIPSStrategy.CleanReport newStrategyResult(long totalSize, int type, int status, List<CIPSStrategy.CleanEntry> entries, List<CIPSStrategy.CleanEntry> secondaryEntries) {
        Object[] objArr = {new Long(totalSize), new Integer(type), new Integer(status), entries, secondaryEntries};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "47c408f322b4de6977dd5064b09bd370", 4611686018427387904L)) {
            return (CIPSStrategy.CleanReport) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "47c408f322b4de6977dd5064b09bd370");
        }
        CIPSStrategy.CleanReport cleanReport = new CIPSStrategy.CleanReport();
        cleanReport.status = status;
        cleanReport.type = type;
        cleanReport.totalSize = totalSize;
        cleanReport.entries = entries;
        cleanReport.secondaryEntries = secondaryEntries;
        return cleanReport;
    }

    public static CIPSStrategy.CleanEntry newEntry(String name, long size) {
        Object[] objArr = {name, new Long(size)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b6450290205744dc81075ad6916a2151", 4611686018427387904L)) {
            return (CIPSStrategy.CleanEntry) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b6450290205744dc81075ad6916a2151");
        }
        // A plain entry is one with type 0 and no detail.
        return newEntryWithDetails(name, size, 0, null);
    }

    public static CIPSStrategy.CleanEntry newEntryWithDetails(String name, long size, int type, String detail) {
        Object[] objArr = {name, new Long(size), new Integer(type), detail};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d6989ff7c255531f2525c43605b16888", 4611686018427387904L)) {
            return (CIPSStrategy.CleanEntry) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d6989ff7c255531f2525c43605b16888");
        }
        CIPSStrategy.CleanEntry cleanEntry = new CIPSStrategy.CleanEntry();
        cleanEntry.name = name;
        cleanEntry.size = size;
        cleanEntry.type = type;
        cleanEntry.detail = detail;
        return cleanEntry;
    }

    public static void warmUpAsync() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "960f51060b5d7407023dfbfc7e5ecfd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "960f51060b5d7407023dfbfc7e5ecfd9");
        } else {
            // The callable is registered for type 3 and builds a new report each time it is
            // invoked, so the report reflects storage state at call time, not at registration.
            CIPSStrategy.registerCleanStrategy(3, new Callable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    // Routes through buildReport so that the patch hook covers the report building
                    // as well.
                    return buildReport();
                }

                public CIPSStrategy.CleanReport buildReport() throws Exception {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0f399abda3d04b71211acdb52209b8b", 4611686018427387904L)) {
                        return (CIPSStrategy.CleanReport) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0f399abda3d04b71211acdb52209b8b");
                    }
                    return StorageStrategyHelper.buildStrategy();
                }
            });
        }
    }

    @VisibleForTesting
    public static CIPSStrategy.CleanReport buildStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7ba85d903a6dbdde3a74a10d95ba00c2", 4611686018427387904L)) {
            return (CIPSStrategy.CleanReport) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7ba85d903a6dbdde3a74a10d95ba00c2");
        }
        // collectPreloadNames runs first and its set goes to the resource report. The resource
        // report is passed as the first argument to mergeStrategies, so its type and status carry
        // into the merged report.
        return mergeStrategies(ResourceLoadManager.forBusiness("msc").buildCleanReport(collectPreloadNames()), PackageAttachmentManager.getInstance().buildCleanReport());
    }

    @VisibleForTesting
    public static Set<String> collectPreloadNames() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f09690520468542122ee258bdb332ed3", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f09690520468542122ee258bdb332ed3");
        }
        // The standard process's names are added into this same set and the set is returned, so a
        // name held by both processes appears once.
        Set names = StickyHeaderHost.getNames();
        // Also gather the names held by the standard process when it runs separately
        if (!ProcessInfo2.STANDARD.isCurrentProcess() && ProcessUtils2.isProcessRunning(ProcessInfo2.STANDARD.getProcessName())) {
            // IPCInvoke reaches the PersistentNameSourceImpl service in the standard process,
            // whose listNames copies that process's StickyHeaderHost names into a list. This runs
            // only when the current process is not the standard one and the standard process is
            // running.
            List<String> listNames = ((PersistentNameSource) IPCInvoke.getService(PersistentNameSourceImpl.class, ProcessInfo2.STANDARD)).listNames();
            // A null or empty reply leaves the local set unchanged.
            if (listNames != null && !listNames.isEmpty()) {
                names.addAll(listNames);
            }
        }
        return names;
    }

    /**
     * Nothing is removed from disk here. The method returns true when CIPSStrategy does not report
     * the name as retained for type 3.
     */
    public static boolean deleteFile(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f74be0aebf87a25d292833731a1e23c8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f74be0aebf87a25d292833731a1e23c8")).booleanValue();
        }
        boolean z = !CIPSStrategy.isRetained(3, name);
        // A retained name is recorded and false is returned. For example, if a.js is retained,
        // deleteFile("a.js") returns false and isFailed("a.js") then returns true.
        if (!z) {
            failedNames.add(name);
        }
        return z;
    }

    public static boolean isFailed(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6764fec96d47a44c7901d79f39c85262", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6764fec96d47a44c7901d79f39c85262")).booleanValue();
        } else if (name == null) {
            return false;
        } else {
            return failedNames.contains(name);
        }
    }

    @VisibleForTesting
    public static CIPSStrategy.CleanReport mergeStrategies(CIPSStrategy.CleanReport first, CIPSStrategy.CleanReport second) {
        Object[] objArr = {first, second};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2f5d374d4d6d49617ecfb90497100731", 4611686018427387904L)) {
            return (CIPSStrategy.CleanReport) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2f5d374d4d6d49617ecfb90497100731");
        } else if (first == null) {
            return second;
        } else {
            if (second == null) {
                return first;
            }
            // Sizes are summed and type and status come from first; for totals of 100 and 50 the
            // merged report has totalSize 150 with first's type and status. Both entry lists and
            // both secondary lists are combined through CollectionUtils2.merge.
            return newStrategyResult(first.totalSize + second.totalSize, first.type, first.status, CollectionUtils2.merge(new Collection[]{first.entries, second.entries}), CollectionUtils2.merge(new Collection[]{first.secondaryEntries, second.secondaryEntries}));
        }
    }

    public static Map<String, StorageQuota> createQuotas(Context context, String appId, String scene, long tempLimitMb, long usrLimitMb) {
        Object[] objArr = {context, appId, scene, new Long(tempLimitMb), new Long(usrLimitMb)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ed33963c739299649e1566086499e650", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ed33963c739299649e1566086499e650");
        }
        String rootPath = StoragePaths.getRootPath(context);
        // The temp quota is built for the temp path under rootPath joined with appId, with the
        // byte limit chosen for the scene.
        StorageQuota tempQuota = DiskCacheFactory.createQuota(StoragePaths.getTempPath(StoragePaths.join(rootPath, appId)), getTempQuotaBytes(scene, tempLimitMb));
        // The usr quota uses createQuotaExcluding with the "tmp_" argument and its own scene-based
        // byte limit.
        StorageQuota usrQuota = DiskCacheFactory.createQuotaExcluding(StoragePaths.getUsrPath(StoragePaths.join(rootPath, appId)), "tmp_", getUsrQuotaBytes(scene, usrLimitMb));
        // A new map is returned on each call, keyed "temp" and "usr".
        HashMap hashMap = new HashMap();
        hashMap.put("temp", tempQuota);
        hashMap.put("usr", usrQuota);
        return hashMap;
    }

    private static long getTempQuotaBytes(String scene, long limitMb) {
        Object[] objArr = {scene, new Long(limitMb)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4b1aec81b6a9dc424d12e83cc0e22f4b", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4b1aec81b6a9dc424d12e83cc0e22f4b")).longValue();
        }
        // 1048576 is 1024 × 1024, so megabytes become bytes; for example, limitMb 5 gives 5242880.
        long limitBytes = 1048576 * limitMb;
        // On appLaunch a zero or negative limit falls back to 2147483648 bytes (2048 MB), while a
        // positive limit is used as given.
        if (StringUtils2.equals(scene, "appLaunch")) {
            if (limitBytes <= 0) {
                return 2147483648L;
            }
            return limitBytes;
        } else if (!StringUtils2.equals(scene, "enterBackground")) {
            return limitBytes;
        } else {
            // On enterBackground a zero or negative limit falls back to 4294967296 bytes (4096
            // MB).
            if (limitBytes <= 0) {
                return 4294967296L;
            }
            return limitBytes;
        }
    }

    private static long getUsrQuotaBytes(String scene, long limitMb) {
        Object[] objArr = {scene, new Long(limitMb)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "975ddd794a80cb10b5af1bbf40105ec7", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "975ddd794a80cb10b5af1bbf40105ec7")).longValue();
        }
        // Same conversion and scene rules as the temp quota, but with smaller fallbacks; for
        // example, scene appLaunch with limitMb 0 gives 209715200 here and 2147483648 for temp.
        long limitBytes = 1048576 * limitMb;
        if (StringUtils2.equals(scene, "appLaunch")) {
            if (limitBytes <= 0) {
                // 209715200 bytes is 200 MB.
                return 209715200;
            }
            return limitBytes;
        } else if (!StringUtils2.equals(scene, "enterBackground")) {
            return limitBytes;
        } else {
            if (limitBytes <= 0) {
                // 419430400 bytes is 400 MB, twice the appLaunch fallback.
                return 419430400;
            }
            return limitBytes;
        }
    }
}
