/*
 * Declares the multipart POST to app/v1/image/upload. Text fields go in as a part map and the
 * image as one file part, and the call yields an UploadResponse.
 */
package com.sankuai.mhotel.egg.component.imagepicker.upload;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.PartMap;

import java.util.Map;
import com.sankuai.meituan.retrofit2.MultipartBody;

public interface UploadApiService {
    @Multipart
    @POST("app/v1/image/upload")
    Call<UploadResponse> upload(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);
}
