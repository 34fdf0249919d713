package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to the initiate call of a multipart upload. contentLength is not in the XML: the
 * manager sets it to the file size before handing the result on.
 */
@Root(name = "InitiateMultipartUploadResult", strict = false)
@Keep
public class InitiateMultipartUploadResult {

    @Element(name = "Bucket", required = false)
    public String bucket;

    @Element(name = "Key", required = false)
    public String key;

    @Element(name = "UploadId", required = false)
    public String uploadId;

    public long contentLength;
}
