/*
 * Generic calls used to replay proxied WebView requests. Each call takes its URL through @Url, so
 * one Retrofit instance serves any path, and each returns Call<String>. With H5ProxyHandler's
 * converter, that String arrives as the raw response text.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface H5RetrofitService {

    /**
     * The queries map goes into the URL, and the params map is form-encoded as the body.
     */
    @FormUrlEncoded
    @POST
    Call<String> postFormRequest(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries, @FieldMap Map<String, String> params);

    /**
     * The bodys map becomes the request body through the instance's request converter. With
     * JsonConverterFactory that converter is Gson, which writes a JSON object.
     */
    @POST
    Call<String> postJsonRequest(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries, @Body Map<String, String> bodys);

    @GET
    Call<String> get(@Url String path, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Call<String> postMultiPartRequest(@Url String path, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries, @Part List<MultipartBody.Part> data);
}
