package com.meituan.android.mss.net;

/**
 * Requests to the storage service; Backend names which service protocol serves them.
 */
public class BaseRequest2 {
    public String bucket;
    public String objectName;
    // 为上传内容计算并带上 Content-MD5
    public boolean checkMd5;
    public boolean authorizationRequired = true;

    /**
     * S3Plus: S3-style object storage (the default); Venus: the image service.
     */
    public enum Backend {
        S3Plus, Venus
    }
}
