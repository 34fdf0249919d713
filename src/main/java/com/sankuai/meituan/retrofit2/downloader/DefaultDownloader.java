/*
 * Runs each download request on the caller's thread. A request is first checked for a duplicate id
 * and an allowed network type. If a non-empty target file already exists, the request succeeds at
 * once without a download; otherwise it is handed to a DownloadTask that streams it to disk. A
 * ConcurrentHashMap keyed by request id holds the tasks that are running right now, so a second
 * concurrent call with the same id fails with code -105. The constructor builds one
 * DownloadCacheManager, which every task shares for its breakpoint temp files, and schedules that
 * manager's cleanup.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Log2;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultDownloader implements Downloader {
    /**
     * When PatchProxy.isSupport finds a redirect registered on this field, each method passes its
     * arguments to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Guards the check-and-put on taskMap, so the containsKey test and the insert act as one step
     * across threads.
     */
    private static final Object LOCK = new Object();

    private Context context;
    private DownloadClient client;

    private Log2.ChartItem listener;
    private DownloadMonitor monitor;
    private DownloadCacheManager recordDatabase;

    // 任务池
    private Map<Integer, DownloadTask> taskMap;

    /**
     * Default network policy for requests that carry none; GLOBAL_OFF here means the downloader
     * adds no policy of its own, and ALL is used instead.
     */
    private NetworkType networkType;

    public DefaultDownloader(Context context, DownloadClient client,
                             NetworkType networkType, Log2.ChartItem listener,
                             DownloadMonitor monitor) {
        Object[] objects = new Object[]{context, client, networkType, listener, monitor};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f2fd745442120c99dd020482f8ef7f8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "f2fd745442120c99dd020482f8ef7f8f");
        } else {
            taskMap = new ConcurrentHashMap<>();
            this.context = context;
            this.client = client;
            this.networkType = networkType;
            this.listener = listener;
            this.monitor = monitor;

            // Created once per downloader and passed to every DownloadTask, which asks it for
            // breakpoint temp files.
            this.recordDatabase = new DownloadCacheManager(context, listener);
            this.recordDatabase.scheduleCleanup();
        }
    }

    /**
     * Blocks until the download ends, because the task runs on this thread, so success and failure
     * callbacks fire on the caller's thread.
     */
    @Override
    public void download(DownloadRequest request, DownloadCallback callback) {
        Object[] objects = new Object[]{request, callback};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "c53f2f0fef5cceb876007ab64dc17cc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "c53f2f0fef5cceb876007ab64dc17cc0");
        } else {
            DownloadInfo downloadInfo = prepareDownload(request, callback);
            if (downloadInfo == null) {
                return;
            }
            // 初始化下载任务
            downloadInfo.downloadRecord.enqueuedTime = System.currentTimeMillis();
            // With forceDownload the existing file is deleted and downloaded again. Otherwise a
            // non-empty file counts as done: it succeeds with status 6 and totalLength set to its
            // size, with no network call. An empty file falls through and is downloaded.
            if (downloadInfo.file.exists()) {
                if (request.forceDownload) {
                    downloadInfo.file.delete();
                } else if (downloadInfo.file.length() > 0) {
                    log("downloadInfo.file exists, fileLength:" + downloadInfo.file.length() + ", path: " + downloadInfo.file.getPath());
                    downloadInfo.totalLength = downloadInfo.file.length();
                    // 目标文件已存在
                    downloadInfo.status = 6;
                    if (callback != null) {
                        callback.onSuccess(downloadInfo);
                    }
                    return;
                }
            }
            // 等待执行
            downloadInfo.status = 1;
            DownloadTask downloadTask = new DownloadTask(downloadInfo, client, callback, listener, monitor, recordDatabase);
            boolean added;
            // prepareDownload already rejected ids found in the map, but another thread can insert
            // the same id between that check and this one. Repeating the test under LOCK lets only
            // one caller register the id; the other gets -105.
            synchronized (LOCK) {
                added = !taskMap.containsKey(request.getId());
                if (added) {
                    taskMap.put(request.getId(), downloadTask);
                }
            }
            if (!added) {
                log("the request has already added");
                if (null != callback) {
                    downloadInfo.error = new DownloadException2(-105, "Repeated download request, url:" +
                            request.getUrl());
                    callback.onFailure(downloadInfo);
                }
                return;
            }
            // run returns only after the task has finished or failed; removing the id then lets a
            // later request with the same id go ahead.
            downloadTask.run();
            if (taskMap.containsKey(request.getId())) {
                taskMap.remove(request.getId());
            }
        }
    }

    /**
     * Returns a DownloadInfo ready to run, or null after the failure has already been passed to
     * the callback when one exists. With a null callback, a rejected request just returns null and
     * nothing is reported.
     */
    @Nullable
    private DownloadInfo prepareDownload(DownloadRequest request, DownloadCallback callback) {
        Object[] objects = new Object[]{request, callback};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "4c93b7582a45bfdf1d8fe60f3a30882f", 4611686018427387904L)) {
            return (DownloadInfo) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "4c93b7582a45bfdf1d8fe60f3a30882f");
        }
        DownloadInfo downloadInfo = DownloadUtils.createDownloadInfo(request);
        log("prepare download, url:" + request.getUrl());
        // This unlocked check rejects most duplicates early; download repeats it under LOCK before
        // inserting.
        if (taskMap.containsKey(request.getId())) {
            log("the request has already added");
            if (null != callback) {
                downloadInfo.error = new DownloadException2(-105, "Repeated download request, url:" +
                        request.getUrl());
                callback.onFailure(downloadInfo);
            }
            return null;
        }
        NetworkType type;
        // Policy precedence: the request's networkType, then the downloader's default unless it is
        // GLOBAL_OFF, then ALL. For example, no request type and a WIFI_ONLY default while off
        // Wi-Fi fails with -101.
        if (request.networkType != null) {
            type = request.networkType;
        } else if (networkType != NetworkType.GLOBAL_OFF) {
            type = networkType;
        } else {
            type = NetworkType.ALL;
        }
        boolean isNeworkTypeOk = NetworkUtils2.isNetworkAllowed(context, type);
        log("networkType=" + type + ", isNeworkTypeOk=" + isNeworkTypeOk);
        if (!isNeworkTypeOk) {
            if (callback != null) {
                downloadInfo.error = new DownloadException2(-101, "Network not match, networkType=" + type);
                // The monitor report runs on the shared executor, while onFailure is called right
                // away on this thread. Both sit inside the callback check, so a request without a
                // callback is not reported.
                DownloadUtils.getExecutor().submit(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objects = new Object[0];
                        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "7a84e9cbb6aaa4767fb5d776deaafc21", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "7a84e9cbb6aaa4767fb5d776deaafc21");
                        } else {
                            try {
                                if (monitor != null) {
                                    Map<String, Object> map = DownloadUtils.toReportMap(downloadInfo);
                                    // success=0 marks a failed attempt in the report map; any
                                    // error while reporting is swallowed so it cannot reach the
                                    // caller.
                                    map.put("success", 0);
                                    monitor.report("RetrofitDownloader", downloadInfo.downloadRecord.downloadTime, map);
                                }
                            } catch (Throwable ignore) {
                            }
                        }
                    }
                });
                callback.onFailure(downloadInfo);
            }
            return null;
        }
        return downloadInfo;
    }

    private void log(String msg) {
        Object[] objects = new Object[]{msg};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "bef15ee9511d631802118d9a6bee242b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "bef15ee9511d631802118d9a6bee242b");
        } else if (listener != null) {
            listener.log(msg);
        }
    }
}
