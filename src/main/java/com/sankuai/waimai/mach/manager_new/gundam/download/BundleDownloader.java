/*
 * Downloads Gundam bundles on a dedicated thread pool and installs them on disk, reporting each
 * outcome to a DownloadListener2. enqueue validates a bundle, optionally arms a 10 second
 * main-thread timeout, and builds a DownloadTask whose callbacks run on a second pool. A
 * successful response is written to a temporary file and unzipped into the bundle path. Unless
 * direct storage is on, it is then unzipped again into the BundleStore directory through an IO
 * task that is awaited with a timeout. The Bundle2 object is shared state throughout: status,
 * exception, errorMessage, path and timeoutRunnable are written on it and read by the listener.
 */
package com.sankuai.waimai.mach.manager_new.gundam.download;

import android.content.Context;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.mach.MachConfig;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundleKeyUtils;
import com.sankuai.waimai.mach.manager_new.common.FileUtils2;
import com.sankuai.waimai.mach.manager_new.common.Logger2;
import com.sankuai.waimai.mach.manager_new.download.DownloadCallback;
import com.sankuai.waimai.mach.manager_new.download.DownloadHelper2;
import com.sankuai.waimai.mach.manager_new.download.DownloadTask;
import com.sankuai.waimai.mach.manager_new.download.MachThreadFactory;
import com.sankuai.waimai.mach.manager_new.download.TemplateDownloadRejectedHandler;
import com.sankuai.waimai.mach.manager_new.gundam.Bundle2;
import com.sankuai.waimai.mach.manager_new.gundam.ThreadPoolConfig;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUtils;
import com.sankuai.waimai.mach.manager_new.gundam.store.BundleStore;
import com.sankuai.waimai.mach.manager_new.ioq.Downloader;
import com.sankuai.waimai.mach.utils.EnvUtils;
import com.sankuai.waimai.machpro.util.DensityUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Gundam bundle 下载器，负责下载、落盘并解压 bundle
 */
public class BundleDownloader {
    /**
     * Used only to create the unzip task that copies a bundle into the BundleStore directory; its
     * future is awaited in saveBundle.
     */
    private Downloader ioTaskFactory;
    private Context context;
    /**
     * Work queue of downloadExecutor; enqueue and the timeout runnable scan and reorder it,
     * casting every element to DownloadTask, so anything else queued here would cause a
     * ClassCastException.
     */
    private BlockingDeque<Runnable> downloadQueue = new LinkedBlockingDeque<>();
    private BlockingDeque<Runnable> callbackQueue = new LinkedBlockingDeque<>();
    /**
     * Staging list for tasks being moved to the head of downloadQueue; it is drained to empty each
     * time it is used.
     */
    private LinkedList<DownloadTask> pendingTasks = new LinkedList<>();
    private ThreadPoolExecutor downloadExecutor;
    private ThreadPoolExecutor callbackExecutor;

    private FileDownloadService downloadService;
    private DownloadListener2 listener;

    /**
     * Executors are created before the task builder needs them; the listener receives every
     * success and failure reported by this class.
     */
    public BundleDownloader(Context context, Downloader ioTaskFactory, DownloadListener2 listener) {
        this.context = context;
        // 初始化线程池
        initExecutors();

        downloadService = GundamUtils.createRetrofit().create(FileDownloadService.class);
        this.ioTaskFactory = ioTaskFactory;
        this.listener = listener;
    }

    private void initExecutors() {
        // Downloads and callbacks use separate pools with the same sizes and a 10 second
        // keep-alive, so callback work is not queued behind downloads in downloadQueue.
        downloadExecutor = Jarvis.newThreadPoolExecutor("gundamBundleDownload",
                ThreadPoolConfig.CORE_POOL_SIZE,
                ThreadPoolConfig.MAX_POOL_SIZE,
                10L,
                TimeUnit.SECONDS,
                downloadQueue,
                new MachThreadFactory("gundamBundleDownload"));
        downloadExecutor.setRejectedExecutionHandler(new TemplateDownloadRejectedHandler("gundamBundleDownload"));

        callbackExecutor = Jarvis.newThreadPoolExecutor("gundamBundleCallback",
                ThreadPoolConfig.CORE_POOL_SIZE,
                ThreadPoolConfig.MAX_POOL_SIZE,
                10L,
                TimeUnit.SECONDS,
                callbackQueue,
                new MachThreadFactory("gundamBundleCallback"));
        callbackExecutor.setRejectedExecutionHandler(new TemplateDownloadRejectedHandler("gundamBundleCallback"));

        // Starts one core thread per pool ahead of time, so the first task does not wait for a
        // thread to be created.
        downloadExecutor.prestartCoreThread();
        callbackExecutor.prestartCoreThread();
    }

    /**
     * Only non-null bundles still marked TO_BE_DOWNLOADED are queued, at normal priority; an
     * exception thrown by enqueue stops the loop and leaves the remaining bundles unqueued.
     */
    public void enqueueAll(List<Bundle2> bundles) {
        for (Bundle2 localBundle : bundles) {
            if (localBundle != null && localBundle.status == Bundle2.Constants.DownloadStatus.TO_BE_DOWNLOADED) {
                enqueue(localBundle, false);
            }
        }
    }

    /**
     * Checks run in order: bundle info, network, then URL; the first failure is stored on
     * bundle.exception and thrown to the caller. A queue of 128 or more waiting tasks is only
     * logged, and the task is still queued.
     */
    public void enqueue(final Bundle2 bundle, boolean isUsing) {
        // 验证数据可靠性
        if (!BundleKeyUtils.isValidBundle(bundle.info)) {
            bundle.exception = new DownloadException(18020);
            throw bundle.exception;
        } else if (!EnvUtils.isNetworkAvailable(context)) {
            // 网络判断
            bundle.exception = new DownloadException(18021);
            throw bundle.exception;
        }
        // 判断 url 是否可用
        else if (!EnvUtils.isValidUrl(bundle.info.getUrl())) {
            bundle.exception = new DownloadException(18015);
            throw bundle.exception;
        } else if (downloadQueue.size() >= 128) {
            Logger2.warn("Gundam | 线程池满载，下载线程池满载，等待任务数量 | " + downloadQueue.size());
        }
        // 10 秒超时
        // 设置定时器
        if (bundle.usage == Bundle2.Constants.BundleUsage.TO_BE_USING) {
            // 下载超时时间
            long timeout = 10000L;
            // Runs on the main thread after 10000 ms. It removes at most one queued task with this
            // bundle's key and reports failure; a task already taken off the queue by a worker is
            // not stopped by this.
            bundle.timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // 移除队列中的数据
                    Iterator<Runnable> iterator = downloadQueue.iterator();
                    while (iterator.hasNext()) {
                        Runnable runnable = iterator.next();
                        DownloadTask downloadTask = (DownloadTask) runnable;
                        if (downloadTask.getKey().equals(bundle.key)) {
                            iterator.remove();
                            break;
                        }
                    }
                    listener.onDownloadFailed(bundle);
                }
            };
            // Cancelled in onResponse and onError, so it fires only if neither callback arrives
            // within the timeout.
            DensityUtil.getMainHandler().postDelayed(bundle.timeoutRunnable, timeout);
        }

        // 为当前打开 bundle 下载设置优先级
        if (isUsing) {
            // The new task is started first and then moved to the head of the queue. With one or
            // no waiting tasks there is nothing to reorder, and if the head already has this key
            // the order is left as it is.
            final String key = bundle.key;
            final DownloadTask downloadTask = createTask(bundle);
            downloadTask.start();
            if (downloadQueue.size() > 1) {
                if (downloadTask.getKey().equals(((DownloadTask) downloadQueue.getFirst()).getKey())) {
                    return;
                }
                // Removes the first queued task with the same key. For example, [A, B, C] with C
                // matching becomes [A, B] before C is re-added at the head.
                Iterator<Runnable> iterator = downloadQueue.iterator();
                while (iterator.hasNext()) {
                    Runnable next = iterator.next();
                    if (((DownloadTask) next).getKey().equals(key)) {
                        iterator.remove();
                        break;
                    }
                }
                // 移除，添加在队列最前面
                pendingTasks.addFirst(downloadTask);
                while (true) {
                    DownloadTask task = pendingTasks.pollFirst();
                    downloadQueue.addFirst(task);
                    if (pendingTasks.size() <= 0) {
                        break;
                    }
                }
            }
        } else {
            DownloadTask downloadTask = createTask(bundle);
            downloadTask.start();
        }
    }

    /**
     * The builder links the task to the shared service and both executors; the callbacks close
     * over the bundle and update its fields.
     */
    private DownloadTask createTask(final Bundle2 bundle) {
        DownloadTask.Builder builder = new DownloadTask.Builder(downloadService, bundle.info)
                .setDownloadExecutor(downloadExecutor)
                .setCallbackExecutor(callbackExecutor);
        builder.setDownloadCallback(new DownloadCallback() {
            @Override
            public void onDownloadStart(BundleInfo bundleInfo) {
                super.onDownloadStart(bundleInfo);
                // Status becomes DOWNLOADING only when the task actually starts, not when it is
                // queued.
                bundle.status = Bundle2.Constants.DownloadStatus.DOWNLOADING;
            }
        });
        builder.setResponseCallback(new DownloadTask.ResponseCallback() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                // Cancelling first keeps a late timeout from reporting failure for a bundle that
                // did get a response.
                if (bundle.timeoutRunnable != null) {
                    DensityUtil.getMainHandler().removeCallbacks(bundle.timeoutRunnable);
                }

                if (response.isSuccessful()) {
                    saveBundle(response, bundle);
                } else {
                    // A non-2xx response records the HTTP status code with the exception.
                    bundle.exception = new DownloadException(18003, response.code());
                }
            }

            @Override
            public void onError(Throwable t, int exceptionCode) {
                if (bundle.timeoutRunnable != null) {
                    DensityUtil.getMainHandler().removeCallbacks(bundle.timeoutRunnable);
                }

                // Keeps an exception already recorded for this bundle instead of replacing it with
                // the generic code.
                if (bundle.exception == null) {
                    bundle.exception = new DownloadException(exceptionCode);
                }
                listener.onDownloadFailed(bundle);
            }
        });

        return builder.build();
    }

    /**
     * Every failure inside the try ends in the outer catch, so callers see only listener callbacks
     * and nothing is thrown from here.
     */
    private void saveBundle(Response<ResponseBody> response, Bundle2 bundle) {
        // 用以缺省文件的路径
        String defaultBundlePath = null;
        File dest = null;

        try {
            // A uniquely named temporary file in the temp dir; the finally block deletes it on
            // success and on failure.
            dest = File.createTempFile("machpro-gundam-", ".bundle", FileUtils2.getTempDir(context));
            boolean writeResult = FileUtils2.writeResponse(response, dest);
            if (!writeResult) {
                bundle.exception = new DownloadException(18011);
                throw bundle.exception;
            } else {
                // 确定 bundle 存储路径
                if (DownloadHelper2.directStorage) {
                    // Direct storage unzips straight to the final bundle path; otherwise it unzips
                    // under the bundle root keyed by bundle.key and copies into BundleStore
                    // afterwards.
                    defaultBundlePath = DownloadHelper2.getBundlePath(bundle.info);
                } else {
                    defaultBundlePath = FileUtils2.getBundleRootPath(ContextHolder.getContext()) + File.separator +
                            bundle.key;
                }
            }

            if (!FileUtils2.unzip(dest, defaultBundlePath, bundle.key)) {
                bundle.exception = new DownloadException(18004);
                throw bundle.exception;
            }

            if (!DownloadHelper2.directStorage) {
                // 再将文件解压到 BundleStore 目录中
                String kvPath = BundleStore.getInstance().getRootPath() + File.separator + bundle.info.getName() +
                        File.separator + bundle.key;
                // 判断文件夹是否存在
                File checkFile = new File(kvPath);
                // An existing BundleStore directory for this name and key is reused as is, without
                // unzipping again.
                if (checkFile.exists() && checkFile.isDirectory()) {
                    bundle.path = kvPath;
                    listener.onDownloadSuccess(bundle);
                } else {
                    FutureTask<Boolean> futureTask = ioTaskFactory.createUnzipTask(bundle.info, defaultBundlePath,
                            kvPath).getFutureTask();
                    try {
                        long ioqTimeout = MachConfig.getIoqTimeout();
                        // A configured timeout of zero or less falls back to 5000 ms.
                        if (ioqTimeout <= 0) {
                            ioqTimeout = 5 * 1000;
                        }
                        // Blocks the calling callback thread until the IO unzip finishes or the
                        // timeout passes.
                        Boolean unzip = futureTask.get(ioqTimeout, TimeUnit.MILLISECONDS);
                        if (unzip) {
                            bundle.path = kvPath;
                            listener.onDownloadSuccess(bundle);
                        } else {
                            bundle.exception = new DownloadException(18013);
                            throw bundle.exception;
                        }
                    } catch (TimeoutException te) {
                        // A timeout records the IO failure and its own code before rethrowing.
                        DownloadHelper2.reportIoqFailure();
                        bundle.exception = new DownloadException(18010);
                        throw bundle.exception;
                    } catch (Exception e) {
                        // This also catches the exception thrown above for a false unzip result,
                        // so that case reports an IO failure too and keeps its code.
                        DownloadHelper2.reportIoqFailure();
                        if (bundle.exception == null) {
                            bundle.exception = new DownloadException(18013);
                        }
                        throw bundle.exception;
                    }
                }
            } else {
                bundle.path = defaultBundlePath;
                listener.onDownloadSuccess(bundle);
            }
        } catch (Exception e) {
            // Any exception from the steps above, including the rethrown bundle.exception, ends
            // here: the message is kept and failure is reported.
            bundle.errorMessage = e.getMessage();
            listener.onDownloadFailed(bundle);
        } finally {
            if (dest != null) {
                FileUtils2.deleteFile(dest);
            }
        }
    }
}
