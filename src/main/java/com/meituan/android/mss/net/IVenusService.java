/*
 * Retrofit declaration of the multipart POST that UploadClient uses for the Venus backend. The
 * call yields the raw ResponseBody, which the caller reads and parses itself.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;
import com.sankuai.meituan.retrofit2.MultipartBody;

public interface IVenusService {

    /**
     * The target comes from the url argument, and each entry in headers is sent as a request
     * header.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadVenus(@Url String url,
                                   @Part
                                           MultipartBody.Part file,
                                   @HeaderMap Map<String, String> headers);
}
