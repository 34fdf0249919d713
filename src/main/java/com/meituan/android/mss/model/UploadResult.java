package com.meituan.android.mss.model;

/**
 * Where an uploaded object ended up: the request url, and the object key and info when the
 * server names them.
 */
public class UploadResult {
    public String url;
    public String objectKey;
    public String objectInfo;
}
