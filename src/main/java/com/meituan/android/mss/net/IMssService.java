package com.meituan.android.mss.net;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * Retrofit service for the S3Plus backend (S3 object API). Every URL is passed whole at call
 * time: <endpoint>/<bucket>/<object>.
 */
public interface IMssService {
    @PUT
    Call<Void> putObject(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    // url ends with "?uploads"
    @POST
    Call<InitiateMultipartUploadResult> initiateMultipartUpload(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<InitiateMultipartUploadResult> initiateMultipartUpload(@Url String url);

    @PUT
    Call<Void> uploadPart(@Url String url, @Query("partNumber") String partNumber, @Query("uploadId") String uploadId,
                          @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @POST
    Call<CompleteMultipartUploadResult> completeMultipartUpload(@Url String url, @Query("uploadId") String uploadId,
                                                                @Body CompleteMultipartUpload completeMultipartUpload);
}
