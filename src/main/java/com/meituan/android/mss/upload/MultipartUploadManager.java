/*
 * Runs a three-step multipart upload of one local file: initiate, send parts, then complete.
 * initiateMultipartUpload2 opens the file and builds a MultiPartUploadTask. When the server
 * returns an uploadId, the task is filed under that id in uploadStates and the request is mapped
 * to the id in uploadIds. Callers pass the uploadId to uploadPart2 for each part and then to
 * completeMultipartUpload2, which sorts the collected parts, sends them, closes the stream,
 * reports metrics and drops the task. cancelUpload can run at any stage, and task.maxRetries
 * doubles as a state marker (5 canceled, 3 completed, 4 completion failed) that the send paths
 * check.
 */
package com.meituan.android.mss.upload;

import android.support.annotation.NonNull;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.model.UploadResult;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.IMssService;
import com.meituan.android.mss.net.ResponseCallback;
import com.meituan.android.mss.net.UploadClient;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.FileUtils2;
import com.meituan.android.mss.utils.ErrorCodes;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.StreamUtils;
import com.meituan.android.mss.utils.UrlEncoder;
import com.meituan.android.mss.utils.Validator;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Header2;

/**
 * <p>
 * 分块上传接口实现在此类，分别包括
 * 分块上传初始化，
 * 分块上传part提交，
 * 分块上传完成通知。
 */

public class MultipartUploadManager {

    private static int maxUploadThreads = 5;

    // 分片默认大小 5M
    private static long defaultPartSize = 5 * 1024 * 1024;

    private Map<String, MultiPartUploadTask> uploadStates; // 记录上传任务，key为uploadId，value为上传任务

    private Map<MultipartUploadRequest, String> uploadIds; // 记录request与uploadId的对应关系，key为request，value为uploadId

    private Map<MultipartUploadRequest, Integer> cancelFlags; // 记录取消状态，key为request，5为已取消

    /**
     * All three maps are ConcurrentHashMap, so they reject null keys and values. For example, an
     * init response with a null uploadId, or cancelUpload(null), throws a NullPointerException on
     * put.
     */
    public MultipartUploadManager() {
        uploadStates = new ConcurrentHashMap<>();
        uploadIds = new ConcurrentHashMap<>();
        cancelFlags = new ConcurrentHashMap<>();
    }

    /**
     * The shared instance is created when the JVM first initializes this holder, on the first
     * getInstance call. Objects made with the public constructor keep their own maps, so a cancel
     * on one never reaches uploads started on another.
     */
    public static class InstanceHolder {
        public static MultipartUploadManager instance = new MultipartUploadManager();
    }

    public static MultipartUploadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Checks run in order: null request (104), then bucket (101), then object name (102). Only the
     * first failure is reported, and the callback must be non-null for any of them to be
     * delivered.
     */
    private boolean validateRequest(MultipartUploadRequest putObjectRequest,
                                    MssCallback callback) {
        if (putObjectRequest == null) {
            callback.onFailure(
                    new ClientServerError(new ClientException(
                            1, 104,
                            new NullPointerException("putObjectRequest不能为null")), null));
            return false;
        }
        if (!Validator.isValidBucketName(putObjectRequest.bucket)) {
            callback.onFailure(new ClientServerError(
                    new ClientException(1,
                            101,
                            new IllegalArgumentException("bucket命名不规范")), null));
            return false;
        }

        if (!Validator.isValidObjectKey(putObjectRequest.objectName)) {
            callback.onFailure(new ClientServerError(
                    new ClientException(1,
                            102,
                            new IllegalArgumentException("object命名不规范")), null));
            return false;
        }
        return true;
    }

    public void initiateMultipartUpload2(
            @NonNull UploadClient client,
            @NonNull MultipartUploadRequest request,
            @NonNull String filePath,
            MssCallback<InitiateMultipartUploadResult, ClientServerError> callback) {
        if (!validateRequest(request, callback))
            return;

        // start holds the file length in bytes, which becomes task.totalSize and later the
        // reported size.
        long start;
        FileInputStream in;
        // The stream opened here stays with the task for its whole life and is closed only through
        // closeStream.
        try {
            in = new FileInputStream(filePath);
            start = new File(filePath).length();
        } catch (FileNotFoundException e) {
            // A missing or unreadable path is reported with code 108, and no request is sent.
            callback.onFailure(new ClientServerError(
                    new ClientException(1,
                            108), null));
            return;
        }
        MultiPartUploadTask task = new MultiPartUploadTask(request.bucket,
                request.objectName, filePath, in, request.md5Enabled, callback);
        // uploadedSize holds the start time in milliseconds, and reportMetrics subtracts it from
        // the current time to get the duration.
        task.uploadedSize = System.currentTimeMillis();
        task.totalSize = start;
        sendInitiateRequest(request, client, task);
    }

    private void sendInitiateRequest(@NonNull final MultipartUploadRequest request,
                                     @NonNull final UploadClient client,
                                     @NonNull final MultiPartUploadTask task) {
        // The Content-Type header comes from FileUtils2.getMimeType applied to task.uploadId.
        String type = FileUtils2.getMimeType(task.uploadId);
        final ClientConfig clientConfig = client.getConfig();
        // 请求header,暂时只有Content-Type
        final Map<String, String> header = new HashMap<>();
        header.put("Content-Type", type);
        MssLog.logWarn("MultipartUploadManager", "uploadInit, CONTENT_TYPE=" + type);
        IMssService service = client.getRetrofit().create(IMssService.class);
        // The init URL is endpoint/bucket/objectName with the uploads query appended. For example,
        // bucket b and object a.jpg give <endpoint>/b/a.jpg?uploads.
        Call<InitiateMultipartUploadResult> responseCall = service
                .initiateMultipartUpload(
                        clientConfig.uploader.getEndpoint() + "/" + task.bucket
                                + "/" + task.objectName
                                + "?uploads",
                        header);
        responseCall
                .enqueue(new ResponseCallback<InitiateMultipartUploadResult>() {
                    @Override
                    public void onSuccess(Response<InitiateMultipartUploadResult> response) {
                        String uploadId = response.body().uploadId;
                        // The task is registered before the cancel flag is read. A cancelUpload
                        // that ran while init was in flight is still seen here, and a later cancel
                        // finds the uploadId and acts on the task directly.
                        uploadStates.put(uploadId, task);
                        uploadIds.put(request, uploadId);
                        MssLog.logWarn("MultipartUploadManager",
                                "multipart upload init success, uploadId: "
                                        + response.body().uploadId);
                        // For a canceled request, the task gets the canceled marker and a closed
                        // stream, but it stays in uploadStates. The callback then receives Upload
                        // Canceled instead of the result.
                        if (cancelFlags.get(request) != null && cancelFlags.get(request) == 5) {
                            task.maxRetries = 5;
                            closeStream(task);
                        }
                        if (task.callback != null) {
                            if (5 == task.maxRetries) {
                                task.callback.onFailure(new ClientServerError(
                                        new ClientException("Upload Canceled"), null));
                            } else {
                                InitiateMultipartUploadResult result = response.body();
                                // contentLength is filled with the file length measured at
                                // initiation.
                                result.contentLength = task.totalSize;
                                task.callback.onSuccess(result);
                            }
                        }
                    }

                    @Override
                    public void onError(ClientException exception, ServiceException serviceException) {
                        // The stream is closed on every init error, whether or not the upload was
                        // canceled.
                        closeStream(task);
                        if (task.callback != null) {
                            if (5 == task.maxRetries) {
                                task.callback.onFailure(new ClientServerError(
                                        new ClientException("Upload Canceled"), null));
                            } else {
                                task.callback.onFailure(
                                        new ClientServerError(exception, serviceException));
                            }
                        }
                    }
                });
    }

    /***
     * 分片上传
     *
     * @param isfromFile 是否来源于文件
     */
    public void uploadPart2(
            @NonNull UploadClient client,
            @NonNull MultipartUploadRequest request,
            @NonNull long partNumber,
            @NonNull String uploadId,
            @NonNull int partSize,
            @NonNull MssCallback<Part, ClientServerError> callback,
            boolean isfromFile) {
        if (!validateRequest(request, callback))
            return;

        // A missing task means the uploadId was never registered, was canceled, or was already
        // removed by completion success or failure. All of these are reported as Upload Canceled.
        MultiPartUploadTask task = uploadStates.get(uploadId);
        if (task == null) {
            callback.onFailure(new ClientServerError(
                    new ClientException("Upload Canceled"), null));
            return;
        }
        PartUploadParams partUploadParams = new PartUploadParams(partSize,
                partNumber, uploadId, callback);
        // The request is attached because file mode reads its nominal partSize.
        partUploadParams.request = request;
        sendPartRequest(client, task, partUploadParams, isfromFile);
    }

    private void sendPartRequest(@NonNull final UploadClient client,
                                 @NonNull final MultiPartUploadTask task,
                                 @NonNull final PartUploadParams uploadParams, boolean isfromFile) {
        String type = FileUtils2.getMimeType(task.uploadId);
        Map<String, String> headers = new HashMap<>();
        RequestBody payload = null;
        // In file mode, the body is a MultiPartRequestBody over a File named by task.uploadId,
        // with this part's size and number and the request's partSize. No Content-MD5 header is
        // added on this path.
        if (isfromFile) {
            payload = new MultiPartRequestBody(new File(task.uploadId), uploadParams.getPartSize(), type, (int) uploadParams.getPartNumber(), uploadParams.request.partSize);
        } else {
            //读取当前part在inputStream的byte数组
            byte[] bytes = null;
            // Stream mode reads getPartSize() bytes from the task's single FileInputStream, which
            // every part of the task shares. The bytes a part gets therefore depend on how far
            // earlier reads advanced that stream.
            FileInputStream inputStream = task.fileStream;
            try {
                MssLog.logDebug("MultipartUploadManager", "partSize:" + uploadParams.getPartSize());
                bytes = StreamUtils.readBytes(inputStream, uploadParams.getPartSize());
                payload = RequestBodyBuilder.build(bytes, type);
            } catch (IOException e) {
                e.printStackTrace();
                if (uploadParams.getCallback() != null) {
                    PartUploadError error = new PartUploadError(new ClientException(String.valueOf(e)), null);
                    error.partNumber = uploadParams.getPartNumber();
                    uploadParams.getCallback().onFailure(error);
                }
                return;
            }
            //计算md5
            if (task.resumable && bytes != null) {
                headers.put("Content-MD5", FileUtils2.encodeBase64(FileUtils2.computeMd5(new ByteArrayInputStream(bytes))));
            }
            if (bytes != null)
                MssLog.logWarn("MultipartUploadManager", "upload part byte:" + bytes.length);
        }
        final ClientConfig clientConfig = client.getConfig();
        IMssService service = client.getRetrofit().create(IMssService.class);
        // The part number is sent as a string together with the uploadId, against
        // endpoint/bucket/objectName.
        Call<Void> response = service.uploadPart(clientConfig.uploader.getEndpoint()
                        + "/" + task.bucket + "/" + task.objectName,
                String.valueOf(uploadParams.getPartNumber()),
                uploadParams.getUploadId(), payload, headers);
        // The call is recorded before the cancel check so that cancelUpload can cancel it. If the
        // task is already marked 5, the call is never enqueued and the part callback is never
        // invoked.
        task.calls.add(response);
        if (5 != task.maxRetries) {
            response.enqueue(new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Response<Void> voidResponse) {
                    String eTag = null;
                    // Header names are matched ignoring case. If several match, the last one wins;
                    // if none match, the Part carries a null ETag.
                    for (Header2 header : voidResponse.headers()) {
                        if ("Etag".equalsIgnoreCase(header.name())) {
                            eTag = header.value();
                        }
                    }
                    if (uploadParams.getCallback() != null) {
                        Part part = new Part();
                        part.PartNumber = uploadParams.getPartNumber();
                        part.ETag = eTag;
                        uploadParams.getCallback().onSuccess(part);
                    }
                }

                @Override
                public void onError(ClientException exception, ServiceException serviceException) {
                    int code = ErrorCodes.getErrorCode(new ClientServerError(exception, serviceException));
                    // Errors that ErrorCodes maps to -5001 are not passed to the part callback.
                    if (code != -5001 && uploadParams.getCallback() != null) {
                        PartUploadError error = new PartUploadError(exception, serviceException);
                        error.partNumber = uploadParams.getPartNumber();
                        uploadParams.getCallback().onFailure(error);
                    }
                }
            });
        }
    }

    public void completeMultipartUpload2(UploadClient client,
                                         MultipartUploadRequest request,
                                         String uploadId,
                                         CompleteMultipartUpload completeMultipartUpload,
                                         MssCallback<CompleteUploadResult, ClientServerError> callback) {
        if (!validateRequest(request, callback))
            return;

        // A missing or empty part list is rejected with code 104 before any request is made.
        if (completeMultipartUpload == null || completeMultipartUpload.parts == null || completeMultipartUpload.parts.size() <= 0) {
            callback.onFailure(new ClientServerError(new ClientException(1, 104, new IllegalArgumentException("请检查是否调用了uploadMultipart接口")), null));
            return;
        }

        String bucket = request.bucket;
        String objectKey = request.objectName;
        final ClientConfig clientConfig = client.getConfig();

        // The caller's list is sorted in place by ascending PartNumber, so parts collected in any
        // order are sent sorted. For example, parts 3, 1, 2 become 1, 2, 3.
        Collections.sort(completeMultipartUpload.parts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Part part1 = (Part) o1;
                Part part2 = (Part) o2;
                if (part1.PartNumber > part2.PartNumber) return 1;
                else if (part1.PartNumber == part2.PartNumber) return 0;
                return -1;
            }
        });

        IMssService service = client.getRetrofit().create(IMssService.class);

        Call<CompleteMultipartUploadResult> result = service.completeMultipartUpload(
                clientConfig.uploader.getEndpoint() + "/" + bucket + "/"
                        + objectKey, uploadId, completeMultipartUpload);
        // The call is stored as currentCall so that cancelUpload can cancel it. If no task exists
        // for this uploadId, the request is still sent.
        MultiPartUploadTask task = uploadStates.get(uploadId);
        if (task != null)
            task.currentCall = result;
        result.enqueue(new ResponseCallback<CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(Response<CompleteMultipartUploadResult> response) {
                // The task is looked up again because cancelUpload may have removed it in the
                // meantime. With no task, closeStream and reportMetrics do nothing.
                MultiPartUploadTask task = uploadStates.get(uploadId);
                if (task != null)
                    task.maxRetries = 3;
                closeStream(task);
                reportMetrics(task, 200, client.getBucket(), null);
                uploadStates.remove(uploadId);
                if (callback != null) {
                    UploadResult uploadResult = new UploadResult();
                    // The returned URL is the URL of the completion response itself.
                    uploadResult.url = response.url();
                    callback.onSuccess(new CompleteUploadResult(uploadResult));
                }
            }

            @Override
            public void onError(ClientException exception, ServiceException serviceException) {
                ClientServerError error = new ClientServerError(exception, serviceException);
                int code = ErrorCodes.getErrorCode(error);
                MultiPartUploadTask task = uploadStates.get(uploadId);
                if (task != null)
                    task.maxRetries = 4;
                closeStream(task);
                reportMetrics(task, code, client.getBucket(), error);
                uploadStates.remove(uploadId);
                // Cleanup and metrics run for every error, but -5001 errors are not passed to the
                // callback.
                if (code != -5001 && callback != null) {
                    callback.onFailure(error);
                }

            }
        });
    }

    public void cancelUpload(MultipartUploadRequest partUploadRequest) {
        // The flag is set first and never cleared, so an init response that arrives later still
        // sees the cancel.
        cancelFlags.put(partUploadRequest, 5);
        String uploadId = uploadIds.get(partUploadRequest);
        if (uploadId != null) {
            MultiPartUploadTask muTask = uploadStates.get(uploadId);
            if (muTask != null) {
                // Marking the task 5 stops part requests created after this point from being
                // enqueued.
                muTask.maxRetries = 5;
                for (Call call : muTask.calls) {
                    call.cancel();
                }
                if (muTask.currentCall != null) {
                    muTask.currentCall.cancel();
                    muTask.currentCall = null;
                }
                // The failure goes to the callback given at initiation, which may already have
                // received its success.
                if (muTask.callback != null) {
                    muTask.callback.onFailure(new ClientServerError(
                            new ClientException("Upload Canceled"), null));
                }
                uploadStates.remove(uploadId);
                closeStream(muTask);
            }
        }
    }

    /**
     * Does nothing for a null task or stream, and ignores any error from close.
     */
    private static void closeStream(MultiPartUploadTask task) {
        if (task == null || task.fileStream == null) return;
        try {
            task.fileStream.close();
        } catch (IOException ignored) {
        }
    }

    private void reportMetrics(MultiPartUploadTask muTask, int errorCode, String rawBucket, ClientServerError error) {
        if (muTask == null) return;
        // Duration is the number of milliseconds since the initiation timestamp held in
        // uploadedSize.
        int duration = (int) (System.currentTimeMillis() - muTask.uploadedSize);
        // timeoutLimit is treated as seconds. With a limit of 60, an upload of 75,000 ms is not
        // reported, while one of 40,000 ms is.
        if (muTask.uploadedSize > 0 && duration <= MssCoreConfig.timeoutLimit * 1000) {
            MssMonitor.reportPv("s3_multi_upload", errorCode, (int) muTask.totalSize, 0, duration);
            MssMonitor.reportUpload(UrlEncoder.resolveDefault(rawBucket, muTask.bucket), "s3_multi_upload",
                    error == null ? "200" : ErrorCodes.getErrorCodeString(error), (int) muTask.totalSize, duration);
        }
    }
}
