/*
 * Keeps one shared manager that finds bundles by key, downloads missing ones and loads archived
 * files through the IO downloader. requestBundle looks in recentBundles first, then in bundleMap.
 * It then answers at once, loads the archived file, or enqueues a download. The BundleDownloader
 * listener loads the file only for bundles marked TO_BE_USING. loadBundleFile records a loaded
 * bundle in recentBundles, refreshes its usage count from BundleStore and posts the caller's
 * callback to the main thread. The constructor also starts an async scan of the bundle directory
 * into bundleMap, so early requests may not see local bundles yet.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.waimai.mach.common.MachConfig;
import com.sankuai.waimai.mach.common.MachEnvironment;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.MachManager;
import com.sankuai.waimai.mach.manager_new.common.BundleKeyUtils;
import com.sankuai.waimai.mach.manager_new.gundam.download.BundleDownloader;
import com.sankuai.waimai.mach.manager_new.gundam.download.DownloadListener2;
import com.sankuai.waimai.mach.manager_new.gundam.ioq.LoadBundleTask;
import com.sankuai.waimai.mach.manager_new.gundam.store.BundleStore;
import com.sankuai.waimai.mach.manager_new.ioq.DownloadCallback;
import com.sankuai.waimai.mach.manager_new.ioq.DownloadResult;
import com.sankuai.waimai.mach.manager_new.ioq.Downloader;
import com.sankuai.waimai.mach.utils.TaskDispatcher;
import com.sankuai.waimai.machpro.monitor.BundleMonitor;
import com.sankuai.waimai.machpro.util.DensityUtil;
import com.sankuai.waimai.machpro.util.MachLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 负责管理大颗粒Bundle的加载：
 * 1、从updateResponse中批量下载本地没有的Bundle
 * 2、按BundleInfo请求单个Bundle，本地已有则直接加载，否则加入下载队列
 */
public class GundamBundleManager {

    /**
     * Every method first asks PatchProxy whether this redirect supports it. If so, accessDispatch
     * runs in its place and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared downloader taken from MachManager. BundleDownloader uses it for downloads, and
     * loadBundleFile submits file loads to it.
     */
    private Downloader ioTaskExecutor;
    /**
     * Read by the startup scan once local bundles are loaded: if it is non-null then,
     * processUpdateResponse reconciles it against bundleMap.
     */
    private GundamUpdateResponse updateResponse;
    private BundleDownloader downloader;
    /**
     * Bundle key to Bundle2, obtained from BundleStore. The startup scan, processUpdateResponse,
     * requestBundle and download success all put entries here.
     */
    private ConcurrentHashMap<String, Bundle2> bundleMap;
    /**
     * Bundles whose files have finished loading, oldest first. requestBundle scans it before
     * bundleMap so that repeat requests skip file loading.
     */
    private BlockingDeque<Bundle2> recentBundles;
    /**
     * Set to the result of loadArchivedBundles, which returns true on every path.
     */
    private boolean localBundlesLoaded;
    private MachConfig machConfig;

    /**
     * volatile so that a thread seeing a non-null instance also sees its fully built fields.
     */
    private static volatile GundamBundleManager instance;
    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from building two managers.
     */
    public static GundamBundleManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "33302fb58752bd1de96a8c6a1e93c0af", 4611686018427387904L)) {
            return (GundamBundleManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "33302fb58752bd1de96a8c6a1e93c0af");
        }
        if (instance == null) {
            synchronized (GundamBundleManager.class) {
                if (instance == null) {
                    instance = new GundamBundleManager();
                }
            }
        }
        return instance;
    }


    /**
     * Order matters here: bundleMap and ioTaskExecutor are set before the async scan and the
     * BundleDownloader, which both use them.
     */
    public GundamBundleManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d37fe820fa3db426e7094a8449b94175", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d37fe820fa3db426e7094a8449b94175");
            return;
        }
        machConfig = MachEnvironment.getInstance().getMachConfig();
        recentBundles = new LinkedBlockingDeque<>();
        bundleMap = BundleStore.getInstance().getBundleMap();
        ioTaskExecutor = MachManager.getInstance().getDownloader();

        // The scan runs off the calling thread, so requestBundle can run before archived bundles
        // are in bundleMap. Such a request finds no entry and enqueues a download instead.
        TaskDispatcher.executeAsync(new TaskDispatcher.Action() {
            @Override
            public void perform() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "228114b9ad1776e735e7d443b043824e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "228114b9ad1776e735e7d443b043824e");
                    return;
                }
                // Step1：加载本地Bundle，如果updateResponse不为空，则再进行一次状态刷新
                localBundlesLoaded = GundamUtils.loadArchivedBundles(BundleStore.getInstance().getBundleDir(), bundleMap);
                if(updateResponse != null) {
                    processUpdateResponse(updateResponse);
                }
            }
        }, "GundamLocalBundles");

        // BundleDownloader reports each finished download here. Caller callbacks are posted to the
        // main handler, either here or from loadBundleFile.
        downloader = new BundleDownloader(ContextHolder.getContext(), ioTaskExecutor, new DownloadListener2() {
            @Override
            public void onSuccess(Bundle2 bundle) {
                if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "9d1e38b088dc165e3aa2abaede7ab8e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "9d1e38b088dc165e3aa2abaede7ab8e8");
                    return;
                }
                // Only bundles a caller is waiting on, marked by requestBundle, are loaded right
                // away. Bundles queued by processUpdateResponse stay on disk as files.
                if (bundle.usage == Bundle2.BundleState.BundleUsage.TO_BE_USING) {
                    loadBundleFile(bundle);
                }
                BundleStore.getInstance().isNeedsCleanup(bundle);
                // The entry is marked ARCHIVE and stored, so a later requestBundle that misses
                // recentBundles takes the archived branch.
                bundle.status = Bundle2.BundleState.BundleStatus.ARCHIVE;
                bundleMap.put(bundle.key, bundle);
                BundleMonitor.getInstance().reportDownloadSuccess(bundle.info.getName(), bundle.info.getBundleVersion());
            }

            @Override
            public void onFailure(Bundle2 bundle) {
                if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "7e775dba326ba5b207191307028892c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "7e775dba326ba5b207191307028892c7");
                    return;
                }
                DownloadException e = bundle.exception;
                String error = bundle.errorMessage;
                // The default code and the bundle's own message are used unless a
                // DownloadException is attached, in which case its code and message replace both.
                int errorCode = 17806;
                if (e != null) {
                    errorCode = e.getErrorCode();
                    error = e.getErrorMessage();
                }
                // Only a waiting caller is told, and on the main thread. A failed predownload
                // produces just the report and the log line.
                if (bundle.usage == Bundle2.BundleState.BundleUsage.TO_BE_USING) {
                    DensityUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2e38472d60aefb918ae9d5cab98eb68f", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2e38472d60aefb918ae9d5cab98eb68f");
                                return;
                            }
                            if(bundle.callback != null) {
                                bundle.callback.onFailure(bundle);
                            }
                        }
                    });
                }
                BundleMonitor.getInstance().reportDownloadFailure(bundle.info.getName(), bundle.info.getBundleVersion(), errorCode);
                MachLog.log("Gundam | downloadFailed | " + bundle.key + " | error:" + error);
            }
        });
    }

    /**
     * 请求单个bundle的加载，并返回回调，如果本地没有，会自动加入到下载队列中
     */
    public void requestBundle(BundleInfo bundleInfo, BundleCallback callback) {
        if (PatchProxy.isSupport(new Object[]{bundleInfo, callback}, this, changeQuickRedirect, false, "b5b87f0457d3f3c5553a0fed82044fcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleInfo, callback}, this, changeQuickRedirect, false, "b5b87f0457d3f3c5553a0fed82044fcb");
            return;
        }
        String key = bundleInfo.getName() + "@" + bundleInfo.getBundleVersion();
        Bundle2 result = null;
        try {
            // Linear scan. The iterator of LinkedBlockingDeque tolerates loadBundleFile adding and
            // removing entries at the same time.
            for(Bundle2 temp : recentBundles) {
                if(temp.key.equals(key)) {
                    result = temp;
                    break;
                }
            }
            // A hit in recentBundles calls back at once on the calling thread, while the other
            // branches call back later on the main thread.
            if(result != null) {
                result.lastAccessTime = System.currentTimeMillis();
                // 找到一个最新的bundleInfo，用于更新usageCount
                Bundle2 freshBundle = BundleStore.getInstance().loadBundle(key);
                if(freshBundle != null) {
                    // The stored count plus one: a stored 4 gives 5. With no stored record the old
                    // count is kept.
                    result.usageCount = freshBundle.usageCount + 1;
                }
                BundleStore.getInstance().isNeedsCleanup(result);
                result.fromLocal = true;
                callback.onSuccess(result);
                return;
            }
            result = bundleMap.get(key);
            // No entry yet: the new entry is stored before it is enqueued, so a second request for
            // the same key finds it and takes the last branch instead of creating another.
            if (result == null) {
                result = new Bundle2();
                result.key = key;
                result.status = Bundle2.BundleState.BundleStatus.TO_BE_DOWNLOADED;
                result.usage = Bundle2.BundleState.BundleUsage.TO_BE_USING;
                result.info = bundleInfo;
                result.callback = callback;
                result.fromLocal = false;
                bundleMap.put(key, result);
                downloader.enqueue(result, true);
            } else if(result.status == Bundle2.BundleState.BundleStatus.ARCHIVE){
                result.info = bundleInfo;
                result.callback = callback;
                result.fromLocal = true;
                loadBundleFile(result);
            } else {
                result.usage = Bundle2.BundleState.BundleUsage.TO_BE_USING;
                result.fromLocal = false;
                result.callback = callback;
                downloader.enqueue(result, true);
            }
        } catch (Exception e) {
            // The callback gets onFailure with the exception message only when result is set.
            // Otherwise no callback runs.
            if (result != null) {
                result.errorMessage = e.getMessage();
                callback.onFailure(result);
            }
        }
    }

    /**
     * 更新Bundle加载信息，和本地已经缓存的Bundle进行对比后进行下载
     */
    private void processUpdateResponse(GundamUpdateResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "7b5ed5c4690640ed263f5945e64b64a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "7b5ed5c4690640ed263f5945e64b64a7");
            return;
        }
        // A null response, null data or an empty list only logs, and existing entries keep their
        // available flags.
        if (response == null || response.data == null || CollectionUtils.isEmpty(response.getBundleList())) {
            MachLog.log("Gundam |  downloadBundles 接口返回值 | " + response);
        } else {
            List<BundleInfo> updateBundles = response.getBundleList();
            List<Bundle2> needsDownload = new ArrayList<>();
            // 初始化，把所有的bundle重设为不可用
            for(Map.Entry<String, Bundle2> item : bundleMap.entrySet()) {
                Bundle2 temp = item.getValue();
                temp.available = false;
                BundleStore.getInstance().isNeedsCleanup(temp);
            }

            for(BundleInfo bundleInfo : updateBundles) {
                // Only names containing "mach_pro" are handled. Other names are skipped and get no
                // entry.
                if (!bundleInfo.getName().contains("mach_pro")) {
                    continue;
                }
                String key = BundleKeyUtils.getBundleKey(bundleInfo);
                Bundle2 bundle = bundleMap.get(key);

                // New bundles are not put into bundleMap here. The downloader's success callback
                // adds them, and because usage is left unset they are not loaded.
                if(bundle == null) {
                    // 不在表里，是一个新的bundle
                    bundle = new Bundle2();
                    bundle.info = bundleInfo;
                    bundle.key = key;
                    bundle.available = true;
                    bundle.status = Bundle2.BundleState.BundleStatus.TO_BE_DOWNLOADED;
                    needsDownload.add(bundle);
                } else {
                    // 已经在表里了
                    bundle.available = true;
                }
                BundleStore.getInstance().isNeedsCleanup(bundle);
            }
            // enqueueAll is called once for the whole batch, and only when there is something to
            // fetch.
            if (needsDownload.size() > 0) {
                downloader.enqueueAll(needsDownload);
            }
        }

    }

    /**
     * Submits the bundle to ioTaskExecutor so its file is read. The outcome arrives in the
     * DownloadCallback below.
     */
    private void loadBundleFile(Bundle2 bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "2dfb4c15897a0e7c815e2bcba857a574", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "2dfb4c15897a0e7c815e2bcba857a574");
            return;
        }
        ioTaskExecutor.submit(bundle, new DownloadCallback() {
            @Override
            public void onSuccess(DownloadResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "3b688e40f0f75bde84fb1eb53188da95", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "3b688e40f0f75bde84fb1eb53188da95");
                    return;
                }
                // Only LoadBundleTask results that carry a bundle are handled. Anything else ends
                // without a callback.
                if (result instanceof LoadBundleTask) {
                    LoadBundleTask loadBundleTask = (LoadBundleTask) result;
                    if (loadBundleTask.getBundle() != null) {
                        final Bundle2 target = loadBundleTask.getBundle();
                        // IN_USING marks the bundle as loaded, so a later download success for it
                        // no longer starts another load.
                        target.usage = Bundle2.BundleState.BundleUsage.IN_USING;

                        // The oldest entry is dropped once the deque holds more than 10, so after
                        // the add it holds at most 11.
                        if(recentBundles.size() > 10) {
                            recentBundles.removeFirst();
                        }
                        recentBundles.addLast(target);

                        // Usage count and access time are refreshed only when BundleStore has a
                        // record: a stored 2 becomes 3.
                        Bundle2 freshBundle = BundleStore.getInstance().loadBundle(target.key);
                        if (freshBundle != null) {
                            target.usageCount = freshBundle.usageCount + 1;
                            target.lastAccessTime = System.currentTimeMillis();
                        }
                        BundleStore.getInstance().isNeedsCleanup(target);

                        // The callback is read before posting, so the posted task uses the
                        // callback that is set at this moment.
                        final BundleCallback callback = target.callback;
                        if(callback != null) {
                            DensityUtil.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "669ff3aa9e87bf9c4d50f5172041e551", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "669ff3aa9e87bf9c4d50f5172041e551");
                                        return;
                                    }
                                    callback.onSuccess(target);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(DownloadResult result, Exception e) {
                if (PatchProxy.isSupport(new Object[]{result, e}, this, changeQuickRedirect, false, "4cb9fdd90a18af9938d9a20f7d0303a2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result, e}, this, changeQuickRedirect, false, "4cb9fdd90a18af9938d9a20f7d0303a2");
                    return;
                }
                // The failure path uses the bundle passed to loadBundleFile rather than the
                // result, and only for LoadBundleTask results.
                if(result instanceof LoadBundleTask) {
                    final BundleCallback callback = bundle.callback;
                    if(callback != null) {
                        DensityUtil.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cf5d8c0522c3cb5b6e76064f6e41949b", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cf5d8c0522c3cb5b6e76064f6e41949b");
                                    return;
                                }
                                callback.onFailure(bundle);
                            }
                        });
                    }
                }
            }
        });
    }



}
