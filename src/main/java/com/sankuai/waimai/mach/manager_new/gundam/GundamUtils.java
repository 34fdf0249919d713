/*
 * Provides static helpers for bundle handling: building a Retrofit client, filling a bundle map
 * from the bundle directory, scoring a bundle, and mapping a store name to an environment label.
 * GundamBundleManager runs loadArchivedBundles at startup to fill its map. calculateScore combines
 * a bundle's size, usage, predownload flag and age, using weights from MachProConfig extras and
 * fresh usage data from BundleStore. The helpers share no state.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import android.os.Build;

import com.meituan.android.singleton.SingletonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.waimai.mach.manager_new.common.FileUtils2;
import com.sankuai.waimai.mach.manager_new.gundam.store.BundleStore;
import com.sankuai.waimai.machpro.MachProConfig;
import com.sankuai.waimai.machpro.util.DensityUtil;
import com.sankuai.waimai.machpro.util.MachLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.ConcurrentHashMap;

public class GundamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call builds a new client on the fixed base URL, using the call factory that
     * SingletonUtils returns for the named key.
     */
    public static Retrofit createRetrofit() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "2ec73969927c0742c51424fbda7f062a", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "2ec73969927c0742c51424fbda7f062a");
        }

        String baseUrl = "http://storage-test.example/";

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(SingletonUtils.getCallFactory("defaultokhttp"))
                .build();
    }

    /**
     * 从本地快速加载已有的Bundle，并把状态设为ARCHIVE
     */
    public static boolean loadArchivedBundles(String bundleDir, ConcurrentHashMap<String, Bundle2> bundleMap) {
        if (PatchProxy.isSupport(new Object[]{bundleDir, bundleMap}, null, changeQuickRedirect, true, "2f9284c380f0537db03805c27fb62470", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bundleDir, bundleMap}, null, changeQuickRedirect, true, "2f9284c380f0537db03805c27fb62470");
        }
        File bundleDirFile = new File(bundleDir);
        // A missing or non-directory path also returns true and leaves the map unchanged. The
        // method returns true on every path.
        if (!bundleDirFile.exists() || !bundleDirFile.isDirectory()) {
            return true;
        }
        File[] childDirs = bundleDirFile.listFiles();
        if(childDirs != null && childDirs.length > 0) {
            // Expects two levels: child directories of bundleDir, each holding bundle entries.
            // Plain files placed directly in bundleDir are ignored.
            for(File child : childDirs) {
                if(child != null && child.isDirectory()) {
                    File[] files = child.listFiles();
                    if(files != null) {
                        for (File file : files) {
                            // Each entry's file name becomes its key. A key already in the map is
                            // replaced by a bare ARCHIVE record that holds only key, path and
                            // status.
                            Bundle2 bundle2 = new Bundle2();
                            bundle2.key = file.getName();
                            bundle2.path = file.getAbsolutePath();
                            bundle2.status = Bundle2.BundleState.BundleStatus.ARCHIVE;
                            bundleMap.put(file.getName(), bundle2);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sums four weighted terms, one each for usage, predownload, size and age. With positive
     * weights, more of any of them raises the score.
     */
    public static double calculateScore(long currentTime, Bundle2 bundle) {
        if (PatchProxy.isSupport(new Object[]{currentTime, bundle}, null, changeQuickRedirect, true, "cb03eeaecda9c556c90f401d6826d278", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{currentTime, bundle}, null, changeQuickRedirect, true, "cb03eeaecda9c556c90f401d6826d278")).doubleValue();
        }
        long size = bundle.size;
        long lastAccessTime = bundle.lastAccessTime;
        String path = bundle.path;

        float isPredownloadWeight = DensityUtil.toFloat(MachProConfig.getInstance().extras.get("isPredownload")); // predownLoad
        float bundleSizeWeight = DensityUtil.toFloat(MachProConfig.getInstance().extras.get("bundleSize")); // bundleSize
        float usageCountWeight = DensityUtil.toFloat(MachProConfig.getInstance().extras.get("usageCount")); // usageCountWeight
        float lastAccessTimeWeight = DensityUtil.toFloat(MachProConfig.getInstance().extras.get("lastAccessTime")); // lastAccessTimeWeight

        // If anything in the try throws, the values set so far are kept and daysSinceAccess stays
        // 0, so the age term adds nothing.
        float daysSinceAccess = 0;

        boolean predownload = false;
        int usageCount = 0;
        try {
            File bundleFile = new File(path);
            // A size of 0 means unknown: the size is measured from the file and cached on the
            // bundle, so later calls skip the measurement.
            if (size == 0) {
                size = FileUtils2.getFileSize(bundleFile);
                bundle.size = size;
            }
            // The usage count, access time and available flag stored in BundleStore take
            // precedence over the in-memory bundle.
            Bundle2 freshBundle = BundleStore.getInstance().loadBundle(bundle.key);
            if(freshBundle != null) {
                usageCount = freshBundle.usageCount;
                lastAccessTime = freshBundle.lastAccessTime;
                predownload = freshBundle.available;
            }

            // Predownload is true if either the stored record or the in-memory bundle is
            // available.
            predownload = predownload ? predownload : bundle.available;
            // With no recorded access, API 26 and above read the file's last access time, and
            // older versions use its last modified time.
            if(lastAccessTime == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Path path2 = bundleFile.toPath();
                    BasicFileAttributes attrs = null;
                    attrs =  Files.readAttributes(path2, BasicFileAttributes.class);
                    lastAccessTime = attrs.lastAccessTime().toMillis();
                } else {
                    lastAccessTime = bundleFile.lastModified();
                }
            }
            // Long division to whole days: an age of 3 days 20 hours gives 3.
            daysSinceAccess = (currentTime - lastAccessTime)/1000/60/60/24;
        } catch (Exception e) {
            MachLog.log("Gundam | getScore | " + e.getMessage());
        }
        float score = 0;
        // 使用次数，按2次算1
        float usageCountFloat = usageCount / 2;
        score += (usageCountFloat * usageCountWeight);
        score += ((predownload ? 1 : 0) * isPredownloadWeight);
        // size / 25 is integer division before scaling: a size of 100000 gives 4000, then 4.0.
        float sizeFloat = size / 25 / 1000.0f;
        score += (sizeFloat * bundleSizeWeight);
        // Float division: an age of 3 days gives 0.6.
        float accessTimeFloat = daysSinceAccess/5; // 时间权重，5天算1天
        score += (accessTimeFloat * lastAccessTimeWeight);
        return score;
    }

    /**
     * The substring checks are case-sensitive and run in order, so "StTest" gives "st", "MyTest"
     * gives "test" and "Main" gives "prod".
     */
    public static String getEnvironment(String storeName) {
        if (PatchProxy.isSupport(new Object[]{storeName}, null, changeQuickRedirect, true, "68d89584174b96ac8a6122e54d8e0001", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{storeName}, null, changeQuickRedirect, true, "68d89584174b96ac8a6122e54d8e0001");
        }
        if(storeName.contains("St")) {
            return "st";
        } else if (storeName.contains("Test")) {
            return "test";
        }
        return "prod";
    }
}
