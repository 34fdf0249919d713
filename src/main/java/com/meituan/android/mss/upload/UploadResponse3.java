/*
 * Wraps the raw retrofit response of a completed multipart upload for the completion callback.
 */
package com.meituan.android.mss.upload;

import com.sankuai.meituan.retrofit2.Response;

public class UploadResponse3 {

    public Response response;              //请求响应

    public UploadResponse3(Response response) {
        this.response = response;
    }
}
