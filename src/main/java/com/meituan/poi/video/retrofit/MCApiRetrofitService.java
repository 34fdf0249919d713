/*
 * Declares four generic endpoints whose address comes per call through @Url, with headers from
 * @HeaderMap and query parameters from @QueryMap, each answering with a JsonElement tree.
 */
package com.meituan.poi.video.retrofit;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.Call;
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
import com.sankuai.meituan.retrofit2.MultipartBody;

public interface MCApiRetrofitService {
    /**
     * The body map is written by the client's converter, which is Gson in ApiRetrofitClient.
     */
    @POST
    Call<JsonElement> postJsonRequest(@HeaderMap Map<String, String> header, @Url String url,
                                      @QueryMap Map<String, Object> params, @Body Map<String, Object> body);

    /**
     * Fields are sent url-encoded as the form body.
     */
    @FormUrlEncoded
    @POST
    Call<JsonElement> postFormRequest(@HeaderMap Map<String, String> header, @Url String url,
                                      @QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fields);

    /**
     * Each part becomes one section of the multipart body.
     */
    @Multipart
    @POST
    Call<JsonElement> postMultiPartRequest(@HeaderMap Map<String, String> header, @Url String url,
                                           @QueryMap Map<String, Object> params, @Part List<MultipartBody.Part> parts);

    /**
     * Carries no body; only headers and query parameters go with it.
     */
    @GET
    Call<JsonElement> getRequest(@HeaderMap Map<String, String> header, @Url String url, @QueryMap Map<String, Object> params);
}
