/*
 * Keeps a process-wide registry of Gundam bundles: an in-memory map keyed by bundle key, a
 * persistent key-value store of serialized bundles, and a per-environment directory for their
 * files. Callers reach the single instance through getInstance and use the save, load and remove
 * methods to keep the store in step with the map. trimCache shrinks the directory toward a size
 * limit on a background task. It drops the lowest-scored idle bundles through the shared
 * downloader and clears each one from the map and the store once its task succeeds.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.android.singleton.ContextHolder;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;
import com.sankuai.waimai.machpro.util.MachLog;
import com.sankuai.waimai.mach.manager_new.MachManager;
import com.sankuai.waimai.mach.manager_new.common.FileUtils2;
import com.sankuai.waimai.mach.manager_new.gundam.Bundle2;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUtils;
import com.sankuai.waimai.mach.manager_new.gundam.ioq.DeleteTask;
import com.sankuai.waimai.mach.manager_new.ioq.DownloadCallback;
import com.sankuai.waimai.mach.manager_new.ioq.DownloadResult;
import com.sankuai.waimai.mach.manager_new.ioq.Downloader;
import com.sankuai.waimai.mach.utils.EnvUtils;
import com.sankuai.waimai.mach.utils.TaskDispatcher;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BundleStore {
/**
* The volatile keyword is for cache coherence (like final for immutability)
* 在多核处理器的设备上，一个内存写入操作的结果不免很快就要被另一个线程访问，所以在volatile对象源码的实现上，使用了Memory Barrier内存屏障技术来保证对volatile修饰的变量的读写都需要强制刷新和失效主内存和工作内存的数据变化。
* 1. volatile reads and volatile writes could not be reorder
* 2. volatile writes can not be reorder with any reads or writes before
* 3. volatile reads can not be reorder with any reads or writes after
*/
    private static volatile BundleStore instance;
    /**
     * Absolute path of a "bundles/<environment>" folder, so bundles saved under different test
     * environments stay in separate directories.
     */
    private final String bundleDir;
    /**
     * Shared with callers through getBundleMap and changed from downloader callbacks, hence a
     * concurrent map.
     */
    private final ConcurrentHashMap<String, Bundle2> bundleMap;
    // manage reads/writes in one storage
    private final CIPStorageCenter storage;
    private final BundleSerializer serializer;
    private final Downloader downloader;
    /**
     * Written only from downloader success callbacks and never read or reset here.
     */
    private float currentSize;
    /**
     * Starts true, so the background trim runs at most once per instance, on the first ON_STOP
     * after it is created.
     */
    private boolean needsCleanup;

    public BundleStore() {
        currentSize = 0;
        needsCleanup = true;
        storage = CIPStorageCenter.instance(ContextHolder.getContext(), "gundam_bundles", 2);
        serializer = new BundleSerializer();
        bundleMap = new ConcurrentHashMap<>();
        downloader = MachManager.getInstance().getDownloader();
        String dir = "bundles" + File.separator + GundamUtils.getEnvironment(SwitchTestEnvManager.getSavedEnvName(ContextHolder.getContext()));
        bundleDir = CIPStorageCenter.requestFilePath(ContextHolder.getContext(), "gundam", dir, StorageConstants.FILE_CONFIG).getAbsolutePath();
        // The observer is registered only when EnvUtils.isEnabled() holds; otherwise no automatic
        // trim ever runs.
        if (EnvUtils.isEnabled()) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onBackground() {
                    // The flag is cleared before trimCache starts, so a second ON_STOP while the
                    // async trim is still running does not queue another trim.
                    if (BundleStore.this.needsCleanup) {
                        BundleStore.this.needsCleanup = false;
                        // 20 MB
                        BundleStore.this.trimCache(20971520L);
                    }
                }

            });
        }
    }

    public static BundleStore getInstance() {
    // double-checked locking
    if (instance == null) {
        synchronized (BundleStore.class) {
        if (instance == null) {
            instance = new BundleStore();
        }
        }
    }
    return instance;
    }

    public String getBundleDir() {
    return bundleDir;
    }

    public ConcurrentHashMap<String, Bundle2> getBundleMap() {
        return bundleMap;
    }

    /**
     * Writes asynchronously with no callback, so a loadBundle right after may not yet see the new
     * value; null bundles are ignored.
     */
    public void saveBundle(Bundle2 bundle) {
        if (bundle != null) {
            storage.setObjectAsync(bundle.key, bundle, serializer, null);
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public Bundle2 loadBundle(String key) {
        return storage.getObject(key, serializer, (Bundle2) null);
    }

    public void removeBundle(String key) {
        storage.remove(key);
    }

    public void trimCache(final long maxSize) {
        TaskDispatcher.executeAsync(new TaskDispatcher.Action() {
            @Override
            public void perform() {
                // For example, a 25 MB folder against the 20 MB limit gives an excess of 5 MB; a
                // folder under the limit returns here without loading or removing anything.
                final double excess = FileUtils2.getFolderSize(new File(getBundleDir())) - maxSize;
                if (excess < 0) {
                    return;
                }
                // An empty map is first filled from the archived bundles in bundleDir, so trimming
                // also works before any bundle has been registered in memory.
                if (getBundleMap() == null || getBundleMap().size() == 0) {
                    GundamUtils.loadArchivedBundles(getBundleDir(), getBundleMap());
                }
                if (getBundleMap() == null || getBundleMap().size() == 0) {
                    MachLog.log("Gundam | 无本地高达模板");
                    return;
                }
                final LinkedList<Bundle2> bundleQ = new LinkedList<>();
                // One timestamp is shared by every bundle's score, so all scores in a pass are
                // measured from the same moment.
                long time = System.currentTimeMillis();
                for (Map.Entry<String, Bundle2> b : getBundleMap().entrySet()) {
                    Bundle2 bundle = b.getValue();
                    if (bundle == null) {
                        continue;
                    }
                    // Bundles marked IN_USING are never candidates for removal.
                    if (bundle.usage == Bundle2.BundleState.BundleUsage.IN_USING) {
                        continue;
                    }
                    bundle.score = GundamUtils.calculateScore(time, bundle);
                    bundleQ.add(b.getValue());
                }
                Collections.sort(bundleQ, new Comparator<Bundle2>() {
                    @Override
                    public int compare(Bundle2 o1, Bundle2 o2) {
                        if (o1.score > o2.score) {
                            return -1;
                        } else if (o1.score < o2.score) {
                            return 1;
                        }
                        return 0;
                    }
                });
                // Bundles are sorted by descending score, so pollLast removes the lowest-scored
                // bundle first. The loop stops once the queued bytes cover the excess over maxSize
                // or the queue is empty.
                double queued = 0;
                // With the 5 MB excess and lowest-scored bundles of 3 MB and 4 MB, the loop queues
                // 3 MB (still below 5), then 4 MB (7 MB total), and stops. The count includes
                // queued tasks that have not yet succeeded. Because the check runs after each
                // poll, one bundle is queued even when the excess is exactly zero.
                do {
                    final Bundle2 bundle = bundleQ.pollLast();
                    if (bundle != null) {
                        queued += bundle.size;
                        // The bundle goes to the shared downloader, and the result is cast to
                        // DeleteTask when it comes back. Removal from the map and the store
                        // happens only in the success callback.
                        downloader.download(bundle, new DownloadCallback() {
                            @Override
                            public void onSuccess(DownloadResult result) {
                                Bundle2 b = ((DeleteTask) result).getBundle();
                                if (b != null) {
                                    // The map entry is removed under the polled bundle's key and
                                    // the store entry under the key of the bundle returned by the
                                    // task.
                                    getBundleMap().remove(bundle.key);
                                    removeBundle(b.key);
                                    // currentSize counts bytes freed by successful removals.
                                    currentSize += b.size;
                                }
                            }

                            @Override
                            public void onFailure(DownloadResult result, Exception e) {
                                // A failed task leaves the bundle in the map and the store, so it
                                // stays a candidate for a later trim.
                                MachLog.log("Gundam | cleanGundamBundles | " + bundle.key + " | Error: | " + e.getMessage());
                            }
                        });
                    }
                } while (queued < excess && bundleQ.size() != 0);
            }
        }, "cleanGundamBundles");
    }
}
