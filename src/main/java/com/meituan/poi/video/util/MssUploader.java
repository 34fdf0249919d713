/*
 * Hooks for the steps of a multipart upload so the strategy can be swapped: one sets the part
 * size, one sends a single numbered part, one runs once the parts are uploaded, and one cancels.
 * DefaultMssUploader forwards each step to MssClient.
 */
package com.meituan.poi.video.util;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.TransferListener;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.upload.MultipartUploadRequest;

import java.util.List;

public interface MssUploader {
    void setDefaultPartSize(MultipartUploadRequest request);

    void uploadPart(MssClient mssClient, MultipartUploadRequest request, long partSize, String fileId, String filePath, int partNo, TransferListener<Part, ClientServerError> transferListener);

    void onPartsUploaded(MssClient mssClient, MultipartUploadRequest request, String fileId, List<Part> parts, Runnable completeUploadRunnable);

    void cancelUpload(MssClient mssClient, MultipartUploadRequest request, String fileId);

}
