/*
 * Declares one multipart POST endpoint, relative to the Retrofit base URL, in two forms: a Call
 * that the caller executes or enqueues, and an rx Observable for reactive chains. Each form sends
 * a single part.
 */
package com.sankuai.mhotel.egg.service.net;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;

import rx.Observable;

public interface PictureUploadService {

    @Multipart
    @POST(value = "app/v1/picture/common/upload")
    Call<PictureUploadResult> pictureUploadSync(@Part MultipartBody.Part part);

    @Multipart
    @POST(value = "app/v1/picture/common/upload")
    Observable<PictureUploadResult> pictureUpload(@Part MultipartBody.Part part);
}
