/*
 * Runs a multipart object upload as steps the caller invokes in turn. Initiate opens the local
 * file and, once the server returns an upload id, stores an UploadRecord under that id in a
 * concurrent map. Each part upload looks that record up and sends the next chunk read from its
 * open stream. Complete sorts the part list and submits it, while list and abort query or cancel
 * by upload id. Requests are checked for null and for a valid bucket name and object key, with
 * failures reported through the callback instead of thrown, and every network call is enqueued so
 * results arrive only through callbacks.
 */
package com.meituan.android.mss.upload;

import android.support.annotation.NonNull;

import com.meituan.android.mss.Callback2;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.ListPartsResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.IMssService;
import com.meituan.android.mss.net.MssResponseCallback;
import com.meituan.android.mss.net.MssRetrofitFactory;
import com.meituan.android.mss.net.error.ErrorBodyParser;
import com.meituan.android.mss.net.error.ErrorContext;
import com.meituan.android.mss.net.error.ErrorInfo;
import com.meituan.android.mss.starmanutils.StarmanDigest;
import com.meituan.android.mss.utils.FileUtils2;
import com.meituan.android.mss.utils.StreamUtils;
import com.meituan.android.mss.utils.UrlConfig;
import com.meituan.android.mss.utils.UrlUtil;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayInputStream;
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
 * getInstance returns one shared object; a separately constructed instance keeps its own
 * uploadRecords, so an upload id initiated on one instance is unknown to uploadPart2 on another.
 */
public class MultipartUploader {

    /**
     * 每次上传的数据大小
     */
    private static long PART_SIZE = 5 * 1024 * 1024L;             //partSize = 5M
    private static int MAX_RETRY_COUNT = 5;

    /**
     * Maps server-issued upload ids to the open file stream and settings of that upload; entries
     * are written inside asynchronous response callbacks and read by uploadPart2, hence the
     * concurrent map.
     */
    private Map<String, UploadRecord> uploadRecords;

    public MultipartUploader(){
        uploadRecords = new ConcurrentHashMap<>();
    }

    public static MultipartUploader getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reports at most one failure to callback and returns false: code 104 for a null request, 101
     * for an invalid bucket name, 102 for an invalid object key, checked in that order so the
     * first failing check decides the code. callback must not be null, or the failure report
     * itself throws NullPointerException.
     */
    private boolean validateRequest(UploadTarget request, Callback2 callback) {
        if (request == null) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    104, new NullPointerException("putObjectRequest不能为null")), null));
            return false;
        }

        if (!UrlUtil.isValidBucketName(request.bucketName)) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    101, new IllegalArgumentException("")), null));
            return false;
        }

        if (!UrlUtil.isValidObjectKey(request.objectKey)) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    102, new IllegalArgumentException("")), null));
            return false;
        }

        return true;
    }

    /**
     * 初始化一次分片上传任务
     * @param factory retrofit工厂类
     * @param request 入参，对应仓库名称和对象key
     * @param filePath 本地文件路径
     * @param callback 结果回调
     */
    public void initiateMultipartUpload2(@NonNull MssRetrofitFactory factory, @NonNull UploadTarget request, @NonNull String filePath, Callback2<InitiateMultipartUploadResult, ErrorContext> callback) {
        if (!validateRequest(request, callback)) {
            return;
        }

        // The stream opened here is kept in the record and read from by every later part upload,
        // so it must stay open across calls; a missing file is reported as code 108 before any
        // request is sent.
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    108), null));
            return;
        }
        // md5Enabled is captured once here, so it decides whether every part of this upload
        // carries a Content-MD5 header.
        UploadRecord uploadRecord = new UploadRecord(request.bucketName, request.objectKey, filePath, fileStream, request.md5Enabled, callback);
        sendInitiateRequest(factory, uploadRecord);
    }

    private void sendInitiateRequest(@NonNull MssRetrofitFactory factory, @NonNull final UploadRecord uploadRecord) {
        // The trailing uploads query selects the initiate operation, e.g. bucket b and key k give
        // the base URL followed by /b/k?uploads.
        String url = UrlConfig.getBaseUrl() + "/" + uploadRecord.bucketName + "/" + uploadRecord.objectKey + "?uploads";
        IMssService mssService = factory.getRetrofit().create(IMssService.class);
        mssService.initiateMultipartUpload(url).enqueue(new MssResponseCallback<InitiateMultipartUploadResult>() {
            @Override
            public void onSuccess(Response<InitiateMultipartUploadResult> response) {
                // The record becomes visible to uploadPart2 only here, keyed by the server's
                // uploadId, and before the caller's onSuccess runs, so a part upload started from
                // inside that callback already finds it.
                uploadRecords.put(response.body().uploadId, uploadRecord);
                if (uploadRecord.callback != null) {
                    uploadRecord.callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo, ErrorBodyParser bodyParser) {
                if (uploadRecord.callback != null) {
                    uploadRecord.callback.onFailure(new ErrorContext(errorInfo, bodyParser));
                }
            }
        });
    }

    /**
     * uploadId must be one stored by a successful initiateMultipartUpload2 on this same instance,
     * since its record supplies the file stream. Bytes are taken from the stream's current
     * position, not from partNumber, so part 1 must be sent first, then part 2 and so on; if each
     * read takes a full 5 MiB, the third call sends the bytes from 10 MiB to 15 MiB whatever
     * partNumber says.
     */
    public void uploadPart2(@NonNull MssRetrofitFactory factory, @NonNull UploadTarget request, @NonNull long partNumber, @NonNull String uploadId, @NonNull String md5, @NonNull int size, @NonNull Callback2<Part, ErrorContext> callback) {
        if (!validateRequest(request, callback)) {
            return;
        }

        sendUploadPartRequest(factory, uploadRecords.get(uploadId), new PartUploadParams(size, partNumber, uploadId, callback));
    }

    private void sendUploadPartRequest(@NonNull MssRetrofitFactory factory, @NonNull UploadRecord uploadRecord, @NonNull final PartUploadParams partUploadParams) {
        FileInputStream fileStream = uploadRecord.fileStream;

        byte[] bytes = null;
        RequestBody body = null;
        try {
            // The read happens on the calling thread before the request is enqueued, which is what
            // fixes the byte order across successive calls; the MIME type is derived from the
            // record's file path.
            bytes = StreamUtils.readBytes(fileStream, partUploadParams.getSize());
            body = RequestBodyBuilder.build(bytes, FileUtils2.getMimeType(uploadRecord.filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] finalBytes = bytes;
        // The MD5 is computed over a fresh stream on the part's byte array, so the shared file
        // stream's position is not moved a second time.
        ByteArrayInputStream partInputStream = new ByteArrayInputStream(finalBytes);

        String url = UrlConfig.getBaseUrl() + "/" + uploadRecord.bucketName + "/" + uploadRecord.objectKey;

        Map<String, String> map = new HashMap<>();
        if (uploadRecord.md5Enabled) {
            // The header value is the Base64 of the part's MD5, the form the Content-MD5 header
            // uses, so the server can check the part body.
            map.put("Content-MD5", FileUtils2.encodeBase64(FileUtils2.computeMd5(partInputStream)));
        }
        IMssService mssService = factory.getRetrofit().create(IMssService.class);
        // partNumber is sent as a string and echoed back in the resulting Part; uploadId ties this
        // part to the upload started earlier.
        mssService.uploadPart(url, String.valueOf(partUploadParams.getPartNumber()), partUploadParams.getUploadId(), body, map).enqueue(new MssResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                String md5 = null;
                // Header names are compared case-sensitively with ETag; if several match, the last
                // one wins, and if none match, the Part's ETag stays null.
                for (Header2 header : response.headers()) {
                    if (header.name().equals("ETag")) {
                        md5 = header.value();
                    }
                }

                Part part;
                // The Part holds the number and ETag that the caller later collects into the list
                // passed to completeMultipartUpload2.
                if (partUploadParams.getCallback() != null) {
                    part = new Part();
                    part.PartNumber = partUploadParams.getPartNumber();
                    part.ETag = md5;
                    partUploadParams.getCallback().onSuccess(part);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo, ErrorBodyParser bodyParser) {
                if (partUploadParams.getCallback() != null) {
                    // The failure carries the part number, so a caller that shares one callback
                    // across several parts can tell which part failed.
                    PartUploadFailure failure = new PartUploadFailure(errorInfo, bodyParser);
                    failure.partNumber = partUploadParams.getPartNumber();
                    partUploadParams.getCallback().onFailure(failure);
                }
            }
        });
    }

    /**
     * 完成一次分片上传任务，提交前按PartNumber对parts排序
     */
    public void completeMultipartUpload2(MssRetrofitFactory factory, UploadTarget request, String uploadId, CompleteMultipartUpload uploads, Callback2<UploadResponse3, ErrorContext> callback) {
        if (!validateRequest(request, callback)) {
            return;
        }

        // A missing or empty part list is rejected locally with code 104, without contacting the
        // server.
        if (uploads != null && uploads.parts != null && uploads.parts.size() > 0) {
            String bucketName = request.bucketName;
            String objectKey = request.objectKey;
            // Computed once before enqueueing, from the base URL, bucket and key concatenated with
            // no separator, so both response branches remove the same key.
            final String digest = StarmanDigest.digest(UrlConfig.getBaseUrl() + "" + bucketName + "" + objectKey);
            // 对parts进行排序
            Collections.sort(uploads.parts, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // Sorts the caller's list in place in ascending PartNumber order, e.g. parts
                    // 3, 1, 2 become 1, 2, 3; equal numbers compare as 0 and keep their relative
                    // order because Collections.sort is stable, and any element that is not a Part
                    // throws ClassCastException.
                    Part part1 = (Part) o1;
                    Part part2 = (Part) o2;
                    if (part1.PartNumber > part2.PartNumber) {
                        return 1;
                    } else if (part1.PartNumber == part2.PartNumber) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            String url = UrlConfig.getBaseUrl() + "/" + bucketName + "/" + objectKey;
            IMssService mssService = factory.getRetrofit().create(IMssService.class);
            // uploadId selects the upload on the server and the sorted parts object is passed as
            // the request body.
            mssService.completeMultipartUpload(url, uploadId, uploads).enqueue(new MssResponseCallback<CompleteMultipartUploadResult>() {
                @Override
                public void onSuccess(Response<CompleteMultipartUploadResult> response) {
                    // Removal runs on success and on failure alike, so even a failed complete
                    // drops the entry for digest.
                    uploadRecords.remove(digest);
                    if (callback != null) {
                        callback.onSuccess(new UploadResponse3(response));
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo, ErrorBodyParser bodyParser) {
                    uploadRecords.remove(digest);
                    if (callback != null) {
                        callback.onFailure(new ErrorContext(errorInfo, bodyParser));
                    }
                }
            });

        } else {
            // Uses code 104, the same code as a null request.
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    104, new IllegalArgumentException("请检查是否调用了uploadMultipart接口")), null));
        }
    }

    /**
     * 列举所有已上传的Part
     */
    public void listParts2(MssRetrofitFactory factory, ListPartsRequest listPartsRequest, Callback2<ListPartsResult, ErrorContext> callback) {
        // Same three checks, codes and order as validateRequest, written out for ListPartsRequest.
        if (listPartsRequest == null) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    104, new NullPointerException("putObjectRequest不能为null")), null));
            return;
        }

        if (!UrlUtil.isValidBucketName(listPartsRequest.bucketName)) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    101, new IllegalArgumentException("")), null));
            return;
        }

        if (!UrlUtil.isValidObjectKey(listPartsRequest.objectKey)) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    102, new IllegalArgumentException("")), null));
            return;
        }

        String url = UrlConfig.getBaseUrl() + "/" + listPartsRequest.bucketName + "/" + listPartsRequest.objectKey;
        IMssService mssService = factory.getRetrofit().create(IMssService.class);
        // Uses only the request's own fields and never reads uploadRecords, so the upload id need
        // not come from this instance.
        mssService.listParts(url, listPartsRequest.uploadId).enqueue(new MssResponseCallback<ListPartsResult>() {
            @Override
            public void onSuccess(Response<ListPartsResult> response) {
                if (callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo, ErrorBodyParser bodyParser) {
                if (callback != null) {
                    callback.onFailure(new ErrorContext(errorInfo, bodyParser));
                }
            }
        });
    }

    /**
     * 取消一次分片上传任务
     * @param factory retrofit工厂
     * @param request 取消请求
     * @param callback 取消结果回调
     */
    public void abortMultipartUpload2(MssRetrofitFactory factory, UploadRequest request, Callback2<UploadResponse2, ErrorContext> callback) {
        // Same three checks, codes and order as validateRequest, written out for UploadRequest.
        if (request == null) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    104, new NullPointerException("putObjectRequest不能为null")), null));
            return;
        }

        if (!UrlUtil.isValidBucketName(request.bucketName)) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    101, new IllegalArgumentException("")), null));
            return;
        }

        if (!UrlUtil.isValidObjectKey(request.objectKey)) {
            callback.onFailure(new ErrorContext(new ErrorInfo(1,
                    102, new IllegalArgumentException("")), null));
            return;
        }

        String url = UrlConfig.getBaseUrl() + "/" + request.bucketName + "/" + request.objectKey;
        IMssService mssService = factory.getRetrofit().create(IMssService.class);
        // Only the server-side upload is cancelled here; uploadRecords is left unchanged.
        mssService.abortMultipartUpload(url, request.uploadId).enqueue(new MssResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                if (callback != null) {
                    callback.onSuccess(new UploadResponse2(response));
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo, ErrorBodyParser bodyParser) {
                if (callback != null) {
                    callback.onFailure(new ErrorContext(errorInfo, bodyParser));
                }
            }
        });
    }

    /**
     * INSTANCE is built when InstanceHolder is first initialized, which getInstance triggers, and
     * the JVM's class-initialization lock ensures it is constructed once.
     */
    public static class InstanceHolder {
        public static MultipartUploader INSTANCE = new MultipartUploader();
    }
}
