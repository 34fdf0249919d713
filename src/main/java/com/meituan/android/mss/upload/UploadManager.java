/*
 * Queues file uploads keyed by a hash of endpoint, bucket and object name, running at most
 * maxConcurrent at once and holding the rest in a waiting map. upload validates the request and
 * the file, drops duplicates, then enqueue either starts the task through UploadClient or parks
 * it. Each outcome (success, failure, cancel) goes through onUploadSuccess or onUploadFailure,
 * which report metrics, call finishTask to free a slot and promote one waiting task, and post the
 * user callback to the main thread. The running and waiting maps are shared state, changed inside
 * the synchronized methods under the manager's lock.
 */
package com.meituan.android.mss.upload;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.TransferListener;
import com.meituan.android.mss.model.BaseResult2;
import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.BaseRequest2;
import com.meituan.android.mss.net.UploadCallback;
import com.meituan.android.mss.net.UploadClient;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.starmanutils.Md5Utils;
import com.meituan.android.mss.utils.ErrorCodes;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.UrlEncoder;
import com.meituan.android.mss.utils.Validator;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理上传任务管理类，此类为所有请求的真实过程入口
 */
public class UploadManager {
    /**
     * Shared by all managers; progress, success and failure callbacks are posted here so user code
     * runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler getMainHandler(){return mainHandler;}

    /**
     * Static, so each newly constructed UploadManager overwrites the limit for every instance; the
     * constructor takes it from the client config.
     */
    private static int maxConcurrent = 5;

    /**
     * Tasks handed to the client, keyed by cellKey; enqueue and finishTask add here only while the
     * size is below maxConcurrent.
     */
    private Map<String, UploadTask> runningTasks;
    /**
     * Tasks with status 1 waiting for a free slot, keyed the same way.
     */
    private Map<String, UploadTask> waitingTasks;
    private UploadClient service;
    private ClientConfig config;

    public UploadManager(UploadClient service) {
        runningTasks = new ConcurrentHashMap<>();
        waitingTasks = new ConcurrentHashMap<>();
        this.service = service;
        maxConcurrent = service.config.retryCount;
        config = service.config;

    }

    /**
     * 从最上层切换到异步逻辑处理的入口
     * 从此处调用retrofit2去进入真实网络请求
     */
    @SuppressWarnings("unchecked")
    public synchronized void upload(MultipartUploadRequest request, final String filePath,
                       final MssCallback<CompleteUploadResult, ClientServerError> callback) {
        //检查桶命名规范
        if (!Validator.isValidBucketName(request.bucket)) {
            // Validation failures call the callback directly on the caller's thread, not through
            // mainHandler, and no task is created.
            callback.onFailure(new ClientServerError(
                    new ClientException(1, 101, new IllegalArgumentException("bucket命名不规范")),
                    null));
            return;
        }

        //检查对象命名规范（S3+）
        if (config.getProtocol() == BaseRequest2.Backend.S3Plus) {
            // The object key is checked only when the protocol is S3Plus.
            if (!Validator.isValidObjectKey(request.objectName)) {
                callback.onFailure(new ClientServerError(
                        new ClientException(1, 102, new IllegalArgumentException("object命名不规范")),
                        null));
                return;
            }
        }

        //检查文件是否存在
        File sourceFile = new File(filePath);
        if (!sourceFile.exists()) {
            callback.onFailure(new ClientServerError(
                    new ClientException(1, 102, new IllegalArgumentException("待上传文件不存在")),
                    null));
            MssLog.logWarn("UploadManager", "error upload file is not exist!!!");
            return;
        }

        //检测重复执行
        String cellKey = Md5Utils.md5(this.config.uploader.getEndpoint() + "/" + request.bucket + "/" + request.objectName);
        if (runningTasks.containsKey(cellKey) || waitingTasks.containsKey(cellKey)) {
            //重复上传.
            MssLog.logWarn("UploadManager", "upload cell is repeat, drop it.");
            return;
        }

        UploadTask task = new UploadTask(request, cellKey, filePath, callback);
        // createTime is the start point of the total duration that reportMonitor measures.
        task.createTime = System.currentTimeMillis();

        //执行上传
        enqueue(task);
    }

    /**
     * 任务真实执行队列化执行策略
     */
    private synchronized void enqueue(UploadTask task) {
        String cellKey = task.getCellKey();
        // Status 2 means running and 1 waiting. For example, with maxConcurrent 5 and five tasks
        // running, a sixth goes to waitingTasks until finishTask frees a slot.
        if (runningTasks.size() < maxConcurrent) {
            //执行
            task.setStatus(2);
            runningTasks.put(cellKey, task);
            startUpload(task);
        } else {
            //等待
            task.setStatus(1);
            waitingTasks.put(cellKey, task);
        }
    }

    //开始上传
    private void startUpload(final UploadTask task) {
        final MssCallback callback = task.getCallback();
        String localPath = task.getFilePath();
        // Size is read when the upload starts; File.length returns 0 if the file has vanished
        // since upload checked it.
        task.fileSize = new File(localPath).length();

        task.uploadStartTime = System.currentTimeMillis();
        UploadCallback uploadCallback = new UploadCallback() {
            @Override
            public void onProgress(final long uploadByte, final long total) {
                // Progress is only delivered when the user callback also implements
                // TransferListener.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback instanceof TransferListener) {
                            ((TransferListener) callback).onProgress(uploadByte, total);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(BaseResult2 result) {
                dispatchSuccess(UploadManager.this, task, result);
            }

            @Override
            public void onError(ClientServerError clientServerError) {
                //失败
                task.setStatus(4);
                MssLog.logDebug("UploadManager", "upload fail:" + clientServerError.toString() + ";object:" + task.getObjectKey());
                int errCode = ErrorCodes.getErrorCode(clientServerError);
                //-5001 为取消，取消时已回调过用户
                if (errCode != -5001) {
                    dispatchFailure(UploadManager.this, task, clientServerError);
                }
            }
        };

        MssLog.logWarn("UploadManager", "upload with retrofit");
        // Completion arrives asynchronously through uploadCallback.
        service.upload(task, uploadCallback);
        task.uploading = false;
    }

    /**
     * 结束任务或取消任务后，立即重新计算待执行任务
     */
    private synchronized void finishTask(UploadTask task) {
        MssLog.logWarn("UploadManager", "upload finish, object :" + task.getObjectKey() + ";status:" + task.status);
        runningTasks.remove(task.getCellKey());
        // Returns early when nothing waits or all slots are still busy.
        if (waitingTasks.size() <= 0 || runningTasks.size() >= maxConcurrent) {//没有等待任务
            return;
        }
        //执行任务
        for (String key : waitingTasks.keySet()) {
            UploadTask next = waitingTasks.remove(key);
            if (next != null && next.getStatus() == 1) {
                next.setStatus(2);
                runningTasks.put(key, next);
                startUpload(next);
                break;
            }
        }
    }

    /**
     * 任务取消，
     * 成功：会立即回调用户
     * 失败：不回调用户
     */
    public synchronized void cancel(MultipartUploadRequest request) {
        // Same key formula as upload, so only an identical endpoint, bucket and object name finds
        // the task.
        String cellKey = Md5Utils.md5(this.config.uploader.getEndpoint() + "/" + request.bucket + "/" + request.objectName);
        UploadTask task = waitingTasks.remove(cellKey);
        if (task != null) {
            MssLog.logWarn("UploadManager", "set request cancel:" + task.getObjectKey());
            //已取消
            task.setStatus(5);
            // With status 5, onUploadFailure reports -5001 and posts the failure to the user; its
            // finishTask call may then promote another waiting task.
            onUploadFailure(task, new ClientServerError(new ClientException("Upload Canceled"), null));
        }
        task = runningTasks.remove(cellKey);
        if (task != null) {
            MssLog.logWarn("UploadManager", "cancel execute task:" + task.getObjectKey());
            task.setStatus(5);
            // The user is told before the network call is cancelled; startUpload's onError skips
            // -5001 errors, so the cancel is reported once.
            onUploadFailure(task, new ClientServerError(new ClientException("Upload Canceled"), null));
            // call is null when the client has not set it, and only then is the cancel skipped.
            if (task.call != null) {
                task.call.cancel();
            }
        }
    }

    //真实分发
    public static void dispatchSuccess(UploadManager manager, UploadTask task, BaseResult2 result) {
        manager.onUploadSuccess(task, result);
    }

    //真实分发
    public static void dispatchFailure(UploadManager manager, UploadTask task, ClientServerError e) {
        manager.onUploadFailure(task, e);
    }

    /**
     * 上报任务从创建到结束的总耗时，在成功或失败回调时上报；
     * 耗时超过超时上限则不上报
     */
    private void reportMonitor(UploadTask task, int status) {
        if (task == null) {
            return;
        }
        // Example: createTime 1000 and now 4000 gives cost 3000 ms, reported only if timeoutLimit
        // * 1000 is at least 3000. A task with createTime 0 is never reported.
        int cost = (int) (System.currentTimeMillis() - task.createTime);
        if (task.createTime > 0 && cost <= MssCoreConfig.timeoutLimit * 1000) {
            MssMonitor.reportPv("s3_simple_upload",
                    status, (int) task.getFileSize(), 0, cost);
        }
    }

    /**
     * 任务成功回调，此处将回调用户，并立即重新计算待执行任务
     */
    private void onUploadSuccess(final UploadTask task, final BaseResult2 result) {
        //成功
        task.setStatus(3);
        // Success is reported with status 200.
        reportMonitor(task, 200);
        long uploadTime = System.currentTimeMillis() - task.uploadStartTime;
        // uploadStartTime stays 0 for a task cancelled while waiting, so that upload metric is
        // skipped.
        if (task.uploadStartTime > 0 && uploadTime <= MssCoreConfig.timeoutLimit * 1000) {
            MssMonitor.reportUpload(UrlEncoder.resolveDefault(service.getBucket(), task.bucket),
                    "s3_simple_upload", "200", task.fileSize, uploadTime,
                    task.uploading);
        }
        // The slot is freed before the user callback is posted, so the next task may start before
        // the user sees this result.
        finishTask(task);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.getCallback() != null) {
                    task.getCallback().onSuccess(result);
                }
            }
        });
    }

    /**
     * 任务失败回调，此处将回调用户，并立即重新计算待执行任务
     */
    private void onUploadFailure(final UploadTask task, final ClientServerError clientServerError) {
        int code;
        // Any cancelled task reports -5001 whatever the error contains.
        if (task.getStatus() == 5) {
            code = -5001;
        } else {
            code = ErrorCodes.getErrorCode(clientServerError);
        }
        MssLog.logWarn("UploadManager", "object:" + task.getObjectKey() + ";fail code:" + code);
        reportMonitor(task, code);

        long uploadTime = System.currentTimeMillis() - task.uploadStartTime;
        if (task.uploadStartTime > 0 && uploadTime <= MssCoreConfig.timeoutLimit * 1000) {
            MssMonitor.reportUpload(UrlEncoder.resolveDefault(service.getBucket(), task.bucket),
                    "s3_simple_upload",
                    ErrorCodes.getErrorCodeText(clientServerError), task.fileSize, uploadTime, task.uploading);
        }
        MssLog.logWarn("UploadManager", "upload fail msg: " + clientServerError.toString());
        finishTask(task);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.getCallback() != null) {
                    task.getCallback().onFailure(clientServerError);
                }
            }
        });
    }
}
