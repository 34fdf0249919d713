/*
 * Bundles one part's size, number, uploadId and result callback for a single part request. It also
 * carries the originating request so that the file-reading path can read its nominal partSize.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ClientServerError;

public class PartUploadParams {

    private MssCallback<Part, ClientServerError> callback;
    private String uploadId;
    private long partNumber;
    private int partSize;
    public MultipartUploadRequest request;

    public PartUploadParams(int partSize,
                     long partNumber,
                     String uploadId,
                     MssCallback<Part, ClientServerError> callback) {
        this.partNumber = partNumber;
        this.uploadId = uploadId;
        this.partSize = partSize;
        this.callback = callback;

    }

    public String getUploadId() {
        return uploadId;

    }

    public long getPartNumber() {
        return partNumber;
    }

    public int getPartSize() {
        return partSize;
    }

    /**
     * Returned as a raw MssCallback, so calls made through it are unchecked.
     */
    public MssCallback getCallback() {
        return callback;
    }
}
