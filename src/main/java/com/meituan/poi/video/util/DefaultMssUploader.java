/*
 * Default MssUploader that passes each multipart upload step straight to MssClient without extra
 * logic. setDefaultPartSize fixes the part size, uploadPart forwards one numbered part with its
 * listener, onPartsUploaded runs the supplied completion runnable at once, and cancelUpload
 * cancels by request. An implementation that needs to act between the last part and completion
 * would do it in onPartsUploaded; this one does not.
 */
package com.meituan.poi.video.util;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.TransferListener;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.upload.MultipartUploadRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DefaultMssUploader implements MssUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setDefaultPartSize(MultipartUploadRequest request) {
        // 默认5M
        request.partSize = 5242880;
    }

    @Override
    public void uploadPart(MssClient mssClient, MultipartUploadRequest request, long partSize, String fileId, String filePath, int partNo, TransferListener<Part, ClientServerError> transferListener) {
        if (PatchProxy.isSupport(new Object[]{mssClient, request, new Long(partSize), fileId, filePath, new Integer(partNo), transferListener}, this, changeQuickRedirect, false, "79d865524f95cc79cf49cd93f164f64d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mssClient, request, new Long(partSize), fileId, filePath, new Integer(partNo), transferListener}, this, changeQuickRedirect, false, "79d865524f95cc79cf49cd93f164f64d");
            return;
        }
        // Per the listener's types, this part's outcome arrives as a Part on success or a
        // ClientServerError on failure.
        mssClient.uploadPart(request, partSize, fileId, filePath, partNo, transferListener);
    }

    @Override
    public void onPartsUploaded(MssClient mssClient, MultipartUploadRequest request, String fileId, List<Part> parts, Runnable completeUploadRunnable) {
        if (PatchProxy.isSupport(new Object[]{mssClient, request, fileId, parts, completeUploadRunnable}, this, changeQuickRedirect, false, "d0587d5cc9a4f360b2abacf6a18957c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mssClient, request, fileId, parts, completeUploadRunnable}, this, changeQuickRedirect, false, "d0587d5cc9a4f360b2abacf6a18957c2");
            return;
        }
        // Completion runs synchronously on the calling thread; fileId and parts are not inspected
        // here.
        completeUploadRunnable.run();
    }

    @Override
    public void cancelUpload(MssClient mssClient, MultipartUploadRequest request, String fileId) {
        if (PatchProxy.isSupport(new Object[]{mssClient, request, fileId}, this, changeQuickRedirect, false, "b48a5c6257240c506d6b7b555ee17744", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mssClient, request, fileId}, this, changeQuickRedirect, false, "b48a5c6257240c506d6b7b555ee17744");
            return;
        }
        // fileId is not used; cancellation is keyed on the request alone.
        mssClient.cancelUpload(request);
    }

}
