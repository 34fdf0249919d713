/*
 * Declares one HTTP endpoint that posts a single file as a multipart request, sends extra text
 * fields as a map of named parts, and yields an UploadResponse.
 */
package com.sankuai.mhotel.biz.hotelinfo.upload;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.PartMap;

import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadResponse;

import java.util.Map;

public interface UploadApiService {
    /**
     * Each key in the params map becomes the name of its own part.
     */
    @POST("app/v1/image/upload")
    @Multipart
    Call<UploadResponse> upload(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part uploadFile);
}
