/*
 * Uploads one local file through MssClient in three asynchronous stages: initiateUpload asks the
 * service for an upload id, uploadParts then sends one uploadPart request per part without waiting
 * between them, and the part success that fills the parts list triggers completeMultipartUpload.
 * The uploadedBytes map, keyed by the request object, is the state these callbacks share: it holds
 * the running byte total for progress, and its presence marks the upload as still live. Success or
 * the first failure reaches the caller's callback, and failures are logged through reportError. A
 * changeQuickRedirect and PatchProxy guard at the top of a method lets an installed redirect take
 * the call, and the method then returns without running its own body.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.TransferListener;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MultiPartManager {
    /**
     * Performs every network step: the initiate, part and complete requests all go through this
     * one client given at construction.
     */
    private MssClient client;
    // 每一个大文件分片上传时候对应的上传的大小
    private ConcurrentHashMap<MultipartUploadRequest, Long> uploadedBytes;

    /**
     * Static hook read by every guard below; while it is null, each method skips the guard and
     * runs its normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A redirected construction returns before either field is set, so the map and client stay
     * null in that case.
     */
    public MultiPartManager(MssClient client) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[] { client }, this,
            changeQuickRedirect, false, "5b03c9f7cd5408c2c758cc66525bb05d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { client }, this,
                changeQuickRedirect, false, "5b03c9f7cd5408c2c758cc66525bb05d");
            return;
        }
        this.uploadedBytes = new ConcurrentHashMap<>();
        this.client = client;
    }

    /**
     * Returns at once, and the outcome arrives later on callback, which may be null. The request's
     * partSize sets the stride between parts, and partCount must agree with the file length
     * divided by that stride, because uploadParts sizes only the last part from the remainder.
     */
    public void initiateUpload(
        final String path,
        final MultipartUploadRequest multipartUploadRequest,
        final long partCount,
        final MssCallback<CompleteUploadResult, ClientServerError> callback) {

        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[] { path, multipartUploadRequest, partCount, callback }, this,
            changeQuickRedirect, false, "098a5d2df8155c7336ec9e6c6b51974e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { path, multipartUploadRequest, partCount, callback }, this,
                changeQuickRedirect, false, "098a5d2df8155c7336ec9e6c6b51974e");
            return;
        }

        // The counter must exist before any part succeeds, because a part callback that finds no
        // entry takes the upload as already failed. Resetting it to 0 also restarts progress for a
        // reused request.
        uploadedBytes.put(multipartUploadRequest, 0L);
        MssLog.logWarn("MssMultiPartManager", "init multipart");
        // The raw MssCallback type is used, so each result is cast to its expected type before it
        // is handed to the named handlers below.
        client.initiateMultipartUpload(multipartUploadRequest, path, new MssCallback() {
            @Override
            public void onFailure(Object o) {
                handleInitiateFailure((ClientServerError) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleInitiateSuccess((InitiateMultipartUploadResult) o);
            }

            public void handleInitiateSuccess(InitiateMultipartUploadResult result) {
                if (changeQuickRedirect != null
                    && PatchProxy.isSupport(new Object[] { result }, this,
                    changeQuickRedirect, false, "ca8b9a761ceb7ca66acebaf9af91a1e9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] { result }, this,
                        changeQuickRedirect, false, "ca8b9a761ceb7ca66acebaf9af91a1e9");
                    return;
                }

                MssLog.logWarn("MssMultiPartManager",
                    "init multipart onSuccess: " + result.bucket + ",object:" + multipartUploadRequest.objectName
                        + ",uploadId:" + result.uploadId);
                // Progress goes only to callbacks that also implement TransferListener; a plain
                // MssCallback hears only the final success or failure.
                if (callback instanceof TransferListener) {
                    ((TransferListener) callback).onProgress(1048576L, result.contentLength);
                }
                // Parts start from inside this success handler, so no part is sent before an
                // upload id exists.
                uploadParts(path, multipartUploadRequest, result.uploadId, partCount, callback);
                MssLog.logWarn("MssMultiPartManager", "init multipart success");
            }

            public void handleInitiateFailure(ClientServerError error) {
                if (changeQuickRedirect != null
                    && PatchProxy.isSupport(new Object[] { error }, this,
                    changeQuickRedirect, false, "3ed54193f9a8db49af62cf71baf24018", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] { error }, this,
                        changeQuickRedirect, false, "3ed54193f9a8db49af62cf71baf24018");
                    return;
                }

                // The callback is optional; the error is still logged when it is null. The entry is
                // dropped, so parts still running after a cancel neither report again nor complete.
                uploadedBytes.remove(multipartUploadRequest);
                if (callback != null) {
                    callback.onFailure(error);
                }
                reportError(error);
            }
        });
    }

    /**
     * Splits the file by index: parts 1 to partCount-1 each get the full request partSize, and the
     * last part gets whatever remains of the file length. For example, a 10000-byte file with
     * partSize 4000 and partCount 3 yields parts of 4000, 4000 and 2000 bytes. A single
     * CompleteMultipartUpload is shared by all parts and collects their results.
     */
    private void uploadParts(
        final String path,
        final MultipartUploadRequest multipartUploadRequest,
        final String uploadId,
        final long partCount,
        final MssCallback<CompleteUploadResult, ClientServerError> callback) {

        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[] { path, multipartUploadRequest, uploadId, partCount, callback }, this,
            changeQuickRedirect, false, "a44a613105a78d87b490b9419f707328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { path, multipartUploadRequest, uploadId, partCount, callback },
                this, changeQuickRedirect, false, "a44a613105a78d87b490b9419f707328");
            return;
        }

        // The length is read from disk only now, after initiation, and each part receives it as
        // the total for progress reports.
        final long fileLength = new File(path).length();
        final CompleteMultipartUpload completeMultipartUpload = new CompleteMultipartUpload();
        // Part numbers run from 1 to partCount and no call here waits for an earlier one, so
        // callback order is left to the client. With partCount 0 nothing is sent, and neither
        // completion nor a callback follows.
        for (long partIndex = 1; partIndex <= partCount; partIndex++) {
            // The remainder is cast to int, so the last part's length must fit in an int, as
            // partSize already does.
            final int partLen =
                partIndex == partCount
                    ? (int) (fileLength - (partIndex - 1) * multipartUploadRequest.partSize)
                    : multipartUploadRequest.partSize;
            uploadPart(path, uploadId, multipartUploadRequest, partLen, partIndex, partCount, completeMultipartUpload,
                fileLength, callback);
        }
    }

    /**
     * Here partSize is this part's own length, not the request's stride: it is the byte count
     * handed to the client and the amount added to the progress total when the part succeeds.
     */
    private void uploadPart(
        final String path,
        final String uploadId,
        final MultipartUploadRequest multipartUploadRequest,
        final int partSize,
        final long partIndex,
        final long partCount,
        final CompleteMultipartUpload completeMultipartUpload,
        final long fileLength,
        final MssCallback<CompleteUploadResult, ClientServerError> callback) {

        if (changeQuickRedirect != null
            && PatchProxy.isSupport(
            new Object[] {
                path, uploadId, multipartUploadRequest, partSize, partIndex, partCount, completeMultipartUpload,
                fileLength, callback
            }, this,
            changeQuickRedirect, false, "7b9f922c6fef037a88a65def1b9d7bb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                new Object[] {
                    path, uploadId, multipartUploadRequest, partSize, partIndex, partCount, completeMultipartUpload,
                    fileLength, callback
                }, this,
                changeQuickRedirect, false, "7b9f922c6fef037a88a65def1b9d7bb8");
            return;
        }

        MssLog.logWarn("MssMultiPartManager", "uploadPart index: " + partIndex);
        client.uploadPart(
            multipartUploadRequest, partIndex, uploadId, path, partSize, new MssCallback() {
                @Override
                public void onFailure(Object o) {
                    handleUploadPartFailure((ClientServerError) o);
                }

                @Override
                public void onSuccess(Object o) {
                    handleUploadPartSuccess((Part) o);
                }

                public void handleUploadPartSuccess(Part part) {
                    if (changeQuickRedirect != null
                        && PatchProxy.isSupport(new Object[] { part }, this,
                        changeQuickRedirect, false, "07e8a3414f9423578ff083935abd7d68", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[] { part }, this,
                            changeQuickRedirect, false, "07e8a3414f9423578ff083935abd7d68");
                        return;
                    }

                    // Adds this part's length to the running total passed to onProgress against
                    // fileLength.
                    // A missing entry means a part has already failed and ended this upload.
                    Long uploaded = uploadedBytes.get(multipartUploadRequest);
                    if (uploaded == null) {
                        return;
                    }
                    uploadedBytes.put(multipartUploadRequest, uploaded + partSize);
                    // Parts are appended in the order their uploads succeed, which need not be
                    // index order.
                    completeMultipartUpload.parts.add(part);
                    if (callback instanceof TransferListener) {
                        ((TransferListener) callback).onProgress(uploadedBytes.get(multipartUploadRequest), fileLength);
                    }

                    MssLog.logWarn("MssMultiPartManager",
                        "uploadPart onSuccess, partIndex: " + partIndex + ";partSize:" + partSize);
                    // The success that brings the list to partCount starts the merge, whatever its
                    // index; with 3 parts, the third success to arrive calls
                    // completeMultipartUpload.
                    if (completeMultipartUpload.parts.size() == partCount) {
                        MssLog.logWarn("MssMultiPartManager", "onSuccess 开始合成");
                        completeMultipartUpload(path, multipartUploadRequest, uploadId, completeMultipartUpload,
                            callback);
                    }
                }

                public void handleUploadPartFailure(ClientServerError error) {
                    if (changeQuickRedirect != null
                        && PatchProxy.isSupport(new Object[] { error }, this,
                        changeQuickRedirect, false, "cfba6deac9bd63fdcaf609e3d554cf0b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[] { error }, this,
                            changeQuickRedirect, false, "cfba6deac9bd63fdcaf609e3d554cf0b");
                        return;
                    }

                    // Each failing part is logged and reported, even though the caller hears only
                    // about the first.
                    MssLog.logWarn("MssMultiPartManager", "upload part fail:" + partIndex);
                    reportError(error);
                    // Only the first failed part drops the progress entry and notifies the caller.
                    if (uploadedBytes.remove(multipartUploadRequest) != null && callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
    }

    /**
     * Asks the service to assemble the collected parts under uploadId. It is reached from a part
     * success handler once the parts list holds partCount entries.
     */
    private void completeMultipartUpload(
        String path,
        final MultipartUploadRequest request,
        final String uploadId,
        final CompleteMultipartUpload completeMultipartUpload,
        final MssCallback<CompleteUploadResult, ClientServerError> callback) {

        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[] { path, request, uploadId, completeMultipartUpload, callback }, this,
            changeQuickRedirect, false, "380252b01ce874ec74496a0ab4905b07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { path, request, uploadId, completeMultipartUpload, callback }, this,
                changeQuickRedirect, false, "380252b01ce874ec74496a0ab4905b07");
            return;
        }

        client.completeMultipartUpload(
            request, uploadId, path, completeMultipartUpload, new MssCallback() {
                @Override
                public void onFailure(Object o) {
                    handleCompleteFailure((ClientServerError) o);
                }

                @Override
                public void onSuccess(Object o) {
                    handleCompleteSuccess((CompleteUploadResult) o);
                }

                public void handleCompleteSuccess(CompleteUploadResult result) {
                    if (changeQuickRedirect != null
                        && PatchProxy.isSupport(new Object[] { result }, this,
                        changeQuickRedirect, false, "9adc0776968f834154e94b23e310dcfb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[] { result }, this,
                            changeQuickRedirect, false, "9adc0776968f834154e94b23e310dcfb");
                        return;
                    }

                    MssLog.logWarn("MssMultiPartManager",
                        "completeMultipartUpload onSuccess: " + result.result.objectKey);
                    // The entry is dropped on completion, so a later initiateUpload with the same
                    // request starts again from a fresh zero.
                    uploadedBytes.remove(request);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                public void handleCompleteFailure(ClientServerError error) {
                    if (changeQuickRedirect != null
                        && PatchProxy.isSupport(new Object[] { error }, this,
                        changeQuickRedirect, false, "7074c049b3cce90b07a2fd16f70ca273", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[] { error }, this,
                            changeQuickRedirect, false, "7074c049b3cce90b07a2fd16f70ca273");
                        return;
                    }

                    // Unlike a part failure, this path removes the entry and notifies the caller
                    // without checking whether the entry was still present.
                    uploadedBytes.remove(request);
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                    reportError(error);
                }
            });
    }

    /**
     * Logs whichever of the client-side and service-side details are set; an error carrying
     * neither logs nothing. The error itself is dereferenced at once, so it must not be null.
     */
    private void reportError(ClientServerError error) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[] { error }, this, changeQuickRedirect, false, "b8a4093275e7c6d9c3c8f8a9f9361bbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { error }, this, changeQuickRedirect, false, "b8a4093275e7c6d9c3c8f8a9f9361bbd");
            return;
        }

        if (error.clientException != null) {
            MssLog.logWarn("MssMultiPartManager", "clientException string: " + error.clientException.toString());
        }
        if (error.serviceException != null && error.serviceException.getError() != null) {
            MssLog.logWarn("MssMultiPartManager", "serviceException string: " + error.serviceException.getError().toString());
        }
    }
}
