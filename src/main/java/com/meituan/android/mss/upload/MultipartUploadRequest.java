/*
 * Carries the bucket, object name, file path and part settings for a multipart upload.
 * MultipartUploadManager validates the bucket and object name and uses the request object itself
 * as the key for cancel flags and uploadId lookup.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.BaseRequest2;

/**
 *  分片上传请求参数
 *
 */
public class MultipartUploadRequest extends BaseRequest2 {

    public String contentType; // 文件类型，mime-type

    public boolean md5Enabled = false; // 是否为每个分片计算md5

    public boolean encrypted = false;

    public int partSize; // 每个分片的大小，单位为Byte

    public String filePath;

    public long contentLength;


    public MultipartUploadRequest(String bucket, String objectName, String filePath, int partSize) {
        this.bucket = bucket;
        this.objectName = objectName;
        this.filePath = filePath;
        // Every constructor ends here with authorizationRequired false. The shorter constructors
        // pass an empty path or a partSize of 0.
        this.authorizationRequired = false;
        this.partSize = partSize;
    }

    public MultipartUploadRequest(String bucket, String objectName) {
        this(bucket, objectName, "");
    }

    public MultipartUploadRequest(String bucket, String objectName, String filePath) {
        this(bucket, objectName, filePath, 0);
    }
}
