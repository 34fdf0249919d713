/*
 * Runs file uploads one after another from an insertion-ordered queue, and builds and caches the
 * MssClient instances those uploads use. addUploadTask stores an UploadItem under its task id and
 * calls TaskExecutor.startUploads, whose running flag lets a new UploadTask be submitted only when
 * none is marked running. UploadTask takes the oldest entry without removing it and starts the
 * upload through the item's client. The transfer callbacks then remove the entry and call
 * resumeUploads, which clears the flag and starts the next entry. Aborts run on their own
 * single-thread executor. Clients come from getAuthClient, which signs through a token request, or
 * getStsClient, which uses given STS credentials, and are cached behind weak references under an
 * MD5 key.
 */
package com.meituan.android.mss.msi.upload;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.mss.AuthProvider;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.MssOptions;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.TransferListener;
import com.meituan.android.mss.msi.upload.auth.AuthResponse;
import com.meituan.android.mss.msi.upload.auth.IAuthService;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.upload.CompleteUploadResult;
import com.meituan.android.mss.upload.MultipartUploadRequest;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.msi.api.ApiError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.Md5Utils;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One instance exists, created by InstanceHolder; the private constructor keeps other code from
 * making more.
 */
public class UploadManager {

    /**
     * Passed to every PatchProxy.isSupport check in this class; when that check is true, the
     * method hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called when a task has ended, with its task id, so the receiver can drop it from uploadTasks
     * and move the queue on.
     */
    public interface TaskFinishedCallback {
        void onTaskFinished(String taskKey);
    }

    /**
     * 任务执行器包裹，负责封装线程池
     */
    public class TaskExecutor {

        public static ChangeQuickRedirect changeQuickRedirect;
        private ExecutorService uploadExecutor;  // 执行上传的线程池
        private ExecutorService abortExecutor;   // 执行取消上传的线程池
        private AtomicBoolean running; // 上传状态

        public TaskExecutor() {
            if (PatchProxy.isSupport(new Object[]{UploadManager.this}, this, changeQuickRedirect, false, "51564e69fcb5e4c91c805b28a5473002", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{UploadManager.this}, this, changeQuickRedirect, false, "51564e69fcb5e4c91c805b28a5473002");
                return;
            }
            // Each executor has one thread, so UploadTask runs are handled in submission order,
            // and an AbortTask never queues behind an UploadTask; the thread names carry this
            // object's hashCode.
            uploadExecutor = Jarvis.newSingleThreadExecutor(
                    String.format("mss_msi_upload_task_thread_%s", hashCode()));
            abortExecutor = Jarvis.newSingleThreadExecutor(
                    String.format("mss_msi_abort_task_thread_%s", hashCode()));
            // Starts false; true means an UploadTask has been submitted and its entry has not yet
            // reported its end.
            running = new AtomicBoolean(false);
        }

        /**
         * 开始上传
         */
        public void startUploads() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cdb8a5c9788c815233db000c0780ae52", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cdb8a5c9788c815233db000c0780ae52");
                return;
            }
            // compareAndSet makes the check and the set one atomic step, so two threads calling at
            // once submit only one UploadTask.
            if (!running.compareAndSet(false, true)) { // 已经在上传，忽略
                return;
            }
            // running stays true after this task's run returns, until the entry's end reaches
            // resumeUploads.
            uploadExecutor.submit(new UploadTask());
        }

        /**
         * 取消上传
         */
        public void abortTask(String taskKey) {
            if (PatchProxy.isSupport(new Object[]{taskKey}, this, changeQuickRedirect, false, "5c247a982814843402d76f737b48ee5b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{taskKey}, this, changeQuickRedirect, false, "5c247a982814843402d76f737b48ee5b");
                return;
            }
            // Does not touch the running flag; AbortTask itself removes the entry and restarts the
            // queue if needed.
            abortExecutor.submit(new AbortTask(taskKey));
        }

        /**
         * 继续上传
         */
        public void resumeUploads() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "30ad6944e26962bbbfb7f63514218626", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "30ad6944e26962bbbfb7f63514218626");
                return;
            }
            // Clearing the flag first is what lets startUploads submit again; when the queue is
            // empty the flag simply stays false, so the next addUploadTask starts work.
            running.set(false);
            if (!uploadTasks.isEmpty()) {
                taskExecutor.startUploads();
            }
        }
    }

    /**
     * Handles the queue head on each run and leaves that entry in uploadTasks while the upload is
     * in flight, so AbortTask can still find it and read its request.
     */
    public class UploadTask implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        private UploadTask() {
            if (PatchProxy.isSupport(new Object[]{UploadManager.this}, this, changeQuickRedirect, false, "a1a44acdb99e91fe09ceb4c41cf856b5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{UploadManager.this}, this, changeQuickRedirect, false, "a1a44acdb99e91fe09ceb4c41cf856b5");
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "56a65ea4c68d63fab5f43a8b7c5f77bc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "56a65ea4c68d63fab5f43a8b7c5f77bc");
                return;
            }
            UploadItem uploadItem = null;
            try {
                // peekFirstTask does no locking of its own, so it is called under the same lock
                // that guards the map's writers.
                synchronized (uploadTasks) {
                    uploadItem = peekFirstTask();
                }
                if (uploadItem == null) { // 无任务，恢复状态
                    // resumeUploads then finds the map empty and leaves running false, ending the
                    // chain until the next addUploadTask.
                    taskExecutor.resumeUploads();
                    return;
                }
                // The request is stored on the item, and AbortTask later passes it to
                // cancelUpload. The finish callback removes the entry and then resumes under the
                // uploadTasks lock, so resumeUploads checks for emptiness only after the removal.
                uploadItem.setUploadRequest(buildUploadRequest(uploadItem, new TaskFinishedCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onTaskFinished(String taskKey) {
                        if (PatchProxy.isSupport(new Object[]{taskKey}, this, changeQuickRedirect, false, "873361cb6496285c6cf971b02959603c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{taskKey}, this, changeQuickRedirect, false, "873361cb6496285c6cf971b02959603c");
                            return;
                        }
                        synchronized (uploadTasks) {
                            uploadTasks.remove(taskKey);
                            taskExecutor.resumeUploads();
                        }
                    }
                }));
            } catch (Exception e) {
                MssLog.logWarn("mss-msi", "uploadTask兜底错误:" + e.getMessage());
                if (uploadItem != null) {
                    UploadItem.UploadProgressListener progressListener = uploadItem.getProgressListener();
                    if (progressListener != null) {
                        progressListener.onFailure(1405,
                                "客户端上传中兜底错误");
                    }
                    synchronized (uploadTasks) {
                        uploadTasks.remove(uploadItem.getTaskId());
                        taskExecutor.resumeUploads();
                    }
                }
            }
        }

        /**
         * Builds the request and, when the item has a client, starts the upload with a listener
         * that forwards progress, reports the outcome to the item's listener and then calls
         * callback.onTaskFinished. With no client, the request is returned and no upload starts.
         */
        @NotNull
        private MultipartUploadRequest buildUploadRequest(@NotNull UploadItem uploadItem, @NotNull TaskFinishedCallback callback) {
            if (PatchProxy.isSupport(new Object[]{uploadItem,callback}, this,changeQuickRedirect, false, "1cac67ec827b942c88acb1a792c8e45f", 4611686018427387904L)) {
                return (MultipartUploadRequest) PatchProxy.accessDispatch(new Object[]{uploadItem,callback}, this,changeQuickRedirect, false, "1cac67ec827b942c88acb1a792c8e45f");
            }
            final MultipartUploadRequest request;
            // A null upload type takes the else branch, giving a request built from only the
            // bucket and name.
            if (uploadItem.getUploadType() == UploadItem.UploadType.MULTIPART) {
                int mb = uploadItem.getUploadType().partSizeMb;
                // Converts megabytes to bytes: partSizeMb 5 gives 5 * 1024 * 1024 = 5,242,880. The
                // product is an int, so it is exact only for partSizeMb below 2048.
                int partSize = mb * 1024 * 1024;
                request = new MultipartUploadRequest(uploadItem.getBucketName(), uploadItem.getName(), "", partSize);
                // The item's container value is assigned to the request's encrypted field only for
                // multipart uploads.
                request.encrypted = uploadItem.container;
            } else {
                request = new MultipartUploadRequest(uploadItem.getBucketName(), uploadItem.getName());
            }
            MssClient client = uploadItem.getClient();
            final UploadItem.UploadProgressListener progressListener = uploadItem.getProgressListener();
            if (client != null) {
                // These values are read once here so the listener below can fill the success
                // response without going back to the item.
                final String path = uploadItem.getFile().getAbsolutePath();
                final String name = uploadItem.getName();
                final String taskId = uploadItem.getTaskId();
                // An item without a type reports an empty uploadType string in its response.
                final String uploadType = uploadItem.getUploadType() != null ? uploadItem.getUploadType().typeName : "";
                client.uploadFile(request, path, new TransferListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        if (PatchProxy.isSupport(new Object[]{currentSize, totalSize}, this,changeQuickRedirect, false, "5f9822b5ad4b3b8acebd32ba6c7ebb74", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{currentSize, totalSize}, this,changeQuickRedirect, false, "5f9822b5ad4b3b8acebd32ba6c7ebb74");
                            return;
                        }
                        if (progressListener != null) {
                            progressListener.onProgress(currentSize, totalSize);
                        }
                    }

                    public void handleFailure(ClientServerError error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this,changeQuickRedirect, false, "583e005e60befcaaebed69a4722f00e9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this,changeQuickRedirect, false, "583e005e60befcaaebed69a4722f00e9");
                            return;
                        }
                        // The client-side error is checked first, so an error carrying both kinds
                        // reports 1405. A null error, or one with neither kind, notifies no
                        // listener but still finishes the task so the queue moves on.
                        if (error != null && error.clientException != null) {
                            if (progressListener != null) {
                                progressListener.onFailure(1405,
                                        String.valueOf(error.clientException.getErrorMessage()));
                            }
                        } else if (error != null && error.serviceException != null) {
                            if (progressListener != null) {
                                progressListener.onFailure(1406,
                                        String.valueOf(error.serviceException.getErrorMessage()));
                            }
                        }
                        callback.onTaskFinished(taskId);
                    }

                    public void handleSuccess(CompleteUploadResult result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this,changeQuickRedirect, false, "27f4bb42656713c1fde1fe0924faeca8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this,changeQuickRedirect, false, "27f4bb42656713c1fde1fe0924faeca8");
                            return;
                        }
                        UploadFileToMssResponse response = new UploadFileToMssResponse();
                        response.filePath = path;
                        response.name = name;
                        response.taskId = taskId;
                        response.uploadType = uploadType;
                        // Three outcomes: a non-null result.result gives sThreeUrl; otherwise a
                        // successful objectInfo gives venusUrl; anything else, including a null
                        // result, reports 1402 and finishes without onSuccess.
                        if (result != null && result.result != null) {
                            response.sThreeUrl = result.result.url;
                        } else if (result == null || result.objectInfo == null || !result.objectInfo.success) {
                            if (progressListener != null) {
                                progressListener.onFailure(1402, "服务端返回为空");
                            }
                            callback.onTaskFinished(taskId);
                            // Returning here keeps the success path below from running, so each
                            // outcome calls onTaskFinished exactly once.
                            return;
                        } else {
                            response.venusUrl = result.objectInfo.originalLink;
                        }
                        if (progressListener != null) {
                            progressListener.onSuccess(response);
                        }
                        callback.onTaskFinished(taskId);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((CompleteUploadResult) result);
                    }

                    @Override
                    public void onFailure(Object error) {
                        handleFailure((ClientServerError) error);
                    }
                });
            }
            return request;
        }
    }

    /**
     * Cancels one queued or running task by key and drops it from the queue; a key not in the map
     * does nothing.
     */
    public class AbortTask implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        private String taskKey;

        public AbortTask(String taskKey) {
            if (PatchProxy.isSupport(new Object[]{UploadManager.this, taskKey}, this, changeQuickRedirect, false, "fe1086f1273a0dc23786f583655d252f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{UploadManager.this, taskKey}, this, changeQuickRedirect, false, "fe1086f1273a0dc23786f583655d252f");
                return;
            }
            this.taskKey = taskKey;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f235da57507fa7cd733858a0d340f70b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f235da57507fa7cd733858a0d340f70b");
                return;
            }
            UploadItem uploadItem;
            synchronized (uploadTasks) {
                uploadItem = uploadTasks.get(taskKey);
            }
            // A missing entry means the task already finished, was already aborted or was never
            // added.
            if (uploadItem == null) {
                return;
            }
            MultipartUploadRequest request = uploadItem.getUploadRequest();
            MssClient client = uploadItem.getClient();
            // In this class, setUploadRequest is called only by UploadTask; cancelUpload runs only
            // when both a request and a client are present, and the entry is removed either way.
            if (request != null && client != null) {
                client.cancelUpload(request);
            }
            synchronized (uploadTasks) {
                uploadTasks.remove(taskKey);
            }
            // startUploads does nothing while the flag is still set, so this restarts the queue
            // only when no task is marked running.
            if (!uploadTasks.isEmpty()) {
                taskExecutor.startUploads();
            }
        }
    }

    /**
     * Pending and in-flight uploads keyed by task id; insertion order makes the first entry the
     * next to run. Writers synchronize on this map.
     */
    private LinkedHashMap<String, UploadItem> uploadTasks;
    /**
     * Caches clients by MD5 key; weak references let an unused client be garbage collected, after
     * which the next lookup builds a new one and overwrites the entry.
     */
    private HashMap<String, WeakReference<MssClient>> authClients;

    private TaskExecutor taskExecutor;

    /**
     * Shared by every auth-token request; each request passes its own url to postAuth.
     */
    private Retrofit retrofit;

    private UploadManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "79427c20cca4ea6c9a614fb4a27f007f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "79427c20cca4ea6c9a614fb4a27f007f");
            return;
        }
        uploadTasks = new LinkedHashMap<>();
        authClients = new HashMap<>();

        taskExecutor = new TaskExecutor();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .callFactory("oknv")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static UploadManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null,changeQuickRedirect, true, "5709f1cf78f1350ec9eb88311868f1aa", 4611686018427387904L)) {
            return (UploadManager) PatchProxy.accessDispatch(new Object[]{}, null,changeQuickRedirect, true, "5709f1cf78f1350ec9eb88311868f1aa");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * 添加上传任务
     */
    public void addUploadTask(@NotNull UploadItem uploadItem,
                              @Nullable UploadItem.UploadProgressListener progressListener) {
        if (PatchProxy.isSupport(new Object[]{uploadItem, progressListener}, this,changeQuickRedirect, false, "4c83590b34f70bc79f08237bf76b5ede", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uploadItem, progressListener}, this,changeQuickRedirect, false, "4c83590b34f70bc79f08237bf76b5ede");
            return;
        }
        // A task id already in the map replaces that item but, as LinkedHashMap does, keeps its
        // original place in the order.
        String key = uploadItem.getTaskId();
        uploadItem.setProgressListener(progressListener);
        synchronized (uploadTasks) {
            uploadTasks.put(key, uploadItem);
        }
        // If an upload is already running, this start request is ignored and the new item waits
        // its turn.
        taskExecutor.startUploads();
    }

    /**
     * 取消某个上传任务
     */
    public void abortUpload(@NotNull String taskKey) {
        if (PatchProxy.isSupport(new Object[]{taskKey}, this,changeQuickRedirect, false, "44863387ae8ae3fea6c7734759c80d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskKey}, this,changeQuickRedirect, false, "44863387ae8ae3fea6c7734759c80d85");
            return;
        }
        // Runs asynchronously on the abort executor, so the entry may still be present when this
        // returns.
        taskExecutor.abortTask(taskKey);
    }

    /**
     * Returns a cached client for the same bucket, url and headers while it is still reachable;
     * otherwise it builds one whose AuthProvider fetches a signature from url for each string it
     * must sign. A failed auth request reports 444 to callback, and the provider returns null.
     */
    @WorkerThread
    public MssClient getAuthClient(
            Context context, String bizName, final String bucketName, final String url,
            @Nullable final Map<String, String> headers, final MsiUploadCallback<UploadFileToMssResponse> callback) {

        if (PatchProxy.isSupport(new Object[]{context, bizName, bucketName, url, headers, callback}, this,changeQuickRedirect, false, "4380be61fb9869e266fe1e86d4824ace", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, bizName, bucketName, url, headers, callback}, this,changeQuickRedirect, false, "4380be61fb9869e266fe1e86d4824ace");
        }

        // Example: bucket "b", url "u" and null headers hash "b_u_auth"; with headers {k=v}, the
        // hashed text is "{k=v}_b_u_auth", so different header maps give different clients.
        String cacheKey = buildCacheKey(headers, String.format("%s_%s_auth", bucketName, url));
        WeakReference<MssClient> ref = authClients.get(cacheKey);
        MssClient client = null;
        if (ref != null) {
            client = ref.get();
            if (client == null) {
                //client已经被释放
            } else {
                return client;
            }
        }
        client = MssClient.create(context, new AuthProvider() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String request(String s) {
                 //自定义实现获取Token的请求
                if (PatchProxy.isSupport(new Object[]{s}, this,changeQuickRedirect, false, "86847dc5bf0cec606d8bd3f3569326b0", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{s}, this,changeQuickRedirect, false, "86847dc5bf0cec606d8bd3f3569326b0");
                }
                try {
                    // Runs the token request synchronously on whichever thread the client calls
                    // this from.
                    return requestAuthToken(url, bucketName, s, headers);
                } catch (IOException e) {
                    MssLog.logWarn("mss-msi", "鉴权请求异常,body为空或非success"+e.getMessage());
                    if (callback != null) {
                        callback.onError(444, "服务端鉴权失败", ApiError.create(20002));
                    }
                }
                return null;
            }
        }, TextUtils.isEmpty(bizName) ? "default" : bizName);
        authClients.put(cacheKey, new WeakReference<>(client));
        MssLog.logWarn("mss-msi", "mssCachePool大小"+authClients.size());
        return client;
    }

    /**
     * Follows the same cache-then-create steps as getAuthClient, but the client signs with the ak,
     * sk and token in stsAuth, read each time getStsModel is called; the key hashes
     * stsAuth.toString() joined to "<bucket>_sts".
     */
    @WorkerThread
    public MssClient getStsClient(Context context, String bizName, String bucketName, final UploadFileToMssParam.StsAuthData stsAuth) {

        if (PatchProxy.isSupport(new Object[]{context, bizName, bucketName, stsAuth}, this,changeQuickRedirect, false, "49bbba5a3e773816fa7d05bc1e16b5c0", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[]{context, bizName, bucketName, stsAuth}, this,changeQuickRedirect, false, "49bbba5a3e773816fa7d05bc1e16b5c0");
        }

        String cacheKey = buildCacheKey(stsAuth, String.format("%s_sts", bucketName));
        WeakReference<MssClient> ref = authClients.get(cacheKey);
        MssClient client = null;
        if (ref != null) {
            client = ref.get();
            if (client == null) {
                //client已经被释放
            } else {
                return client;
            }
        }
        client = MssClient.create(context, new MssOptions() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MssSTSModel getStsModel() {
                if (PatchProxy.isSupport(new Object[]{}, this,changeQuickRedirect, false, "ee308792623572d482d914885a2bbd54", 4611686018427387904L)) {
                    return (MssSTSModel) PatchProxy.accessDispatch(new Object[]{}, this,changeQuickRedirect, false, "ee308792623572d482d914885a2bbd54");
                }
                return new MssSTSModel(stsAuth.ak, stsAuth.sk, stsAuth.token);
            }
        }, TextUtils.isEmpty(bizName) ? "default" : bizName);
        authClients.put(cacheKey, new WeakReference<>(client));
        MssLog.logWarn("mss-msi", "mssCachePool大小"+authClients.size());
        return client;
    }

    /**
     * Posts bucketName and stringToSign as form fields to url and returns the auth value from the
     * response body; execute() blocks, hence the worker-thread rule.
     */
    @WorkerThread
    private String requestAuthToken(@NotNull String url,
                                    @NotNull String bucketName,
                                    @NotNull String stringToSign,
                                    @Nullable Map<String, String> headers) throws IOException {

        if (PatchProxy.isSupport(new Object[]{url, bucketName, stringToSign, headers}, this,changeQuickRedirect, false, "823d999d7fc64cd14d629340b5f06c78", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, bucketName, stringToSign, headers}, this,changeQuickRedirect, false, "823d999d7fc64cd14d629340b5f06c78");
        }

        IAuthService service = retrofit.create(IAuthService.class);
        // A null header map is replaced so the Content-Type can be added; a non-null map from the
        // caller is itself changed by the put below.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        Map<String, String> params = new HashMap<>();
        params.put("bucketName", bucketName);
        params.put("stringToSign", stringToSign);
        Response<AuthResponse> response = service.postAuth(url, headers, params).execute();
        // Each of these cases, like an IOException from execute, reaches the caller as an
        // IOException, which the AuthProvider turns into the 444 error.
        if (response == null || !response.isSuccessful() || response.body() == null || response.body().auth == null) {
            throw new IOException("鉴权失败");
        }
        return response.body().auth;
    }

    @Nullable
    private UploadItem peekFirstTask() {
        if (PatchProxy.isSupport(new Object[]{}, this,changeQuickRedirect, false, "5c54c36182e5b8bcfaa8a85b5f52fd42", 4611686018427387904L)) {
            return (UploadItem) PatchProxy.accessDispatch(new Object[]{}, this,changeQuickRedirect, false, "5c54c36182e5b8bcfaa8a85b5f52fd42");
        }
        if (uploadTasks.isEmpty()) {
            return null;
        }
        // Reads the first key in insertion order, the oldest entry, and leaves the map unchanged;
        // the entry is removed only when its task finishes, fails in UploadTask or is aborted.
        String key = uploadTasks.entrySet().iterator().next().getKey();
        return uploadTasks.get(key);
    }

    /**
     * Hashes params.toString() joined to suff with an underscore, or suff alone when params is
     * null.
     */
    @NotNull
    private String buildCacheKey(@Nullable Object params, @NotNull String suff) {

        if (PatchProxy.isSupport(new Object[]{params, suff}, this,changeQuickRedirect, false, "0b5178e00d8dadb1cbaa9502eabf2647", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, suff}, this,changeQuickRedirect, false, "0b5178e00d8dadb1cbaa9502eabf2647");
        }

        if (params == null) {
            return Md5Utils.md5(suff.getBytes());
        }
        return Md5Utils.md5(String.format("%s_%s", params.toString(), suff).getBytes());
    }

    /**
     * The instance is created when this class is first initialized, which the JVM does once and
     * thread-safely, so getInstance needs no locking.
     */
    public static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static UploadManager instance = new UploadManager();

        public static UploadManager getInstance() {
            return instance;
        }
    }
}
