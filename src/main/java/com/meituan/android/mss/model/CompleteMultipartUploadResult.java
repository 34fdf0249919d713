package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to the complete call of a multipart upload.
 */
@Root(name = "CompleteMultipartUploadResult", strict = false)
@Keep
public class CompleteMultipartUploadResult {

    @Element(name = "Location", required = false)
    public String location;

    @Element(name = "Bucket", required = false)
    public String bucket;

    @Element(name = "Key", required = false)
    public String key;

    @Element(name = "ETag", required = false)
    public String eTag;
}
