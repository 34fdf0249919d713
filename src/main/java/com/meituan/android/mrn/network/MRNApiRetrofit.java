package com.meituan.android.mrn.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.RawCallFactory;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Retrofit;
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
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MRN 页面发起的网络请求（通用 GET/POST），结果为 JSON。
 */
public class MRNApiRetrofit {

    interface MRNApiService {
        @GET
        Call<JsonElement> get(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<JsonElement> postForm(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params,
                                   @FieldMap Map<String, Object> body);

        @POST
        Call<JsonElement> postJson(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params,
                                   @Body Map<String, Object> body);

        @Multipart
        @POST
        Call<JsonElement> postMultiPart(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params,
                                        @Part List<MultipartBody.Part> parts);
    }

    private final MRNApiService mService;

    private MRNApiRetrofit(Context context, String baseUrl, List<Interceptor2> interceptors) {
        RawCallFactoryContainer.RawCallFactory callFactory = MRNStrategyManager.sharedInstance().getCallFactory();
        if (callFactory == null) {
            callFactory = RawCallFactory.getInstance(context);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(callFactory)
                .addConverterFactory(MRNStrategyManager.sharedInstance().getConverterFactory());
        if (interceptors != null && !interceptors.isEmpty()) {
            builder.addInterceptors(interceptors);
        }
        mService = builder.build().create(MRNApiService.class);
    }

    public static MRNApiRetrofit getInstance(Context context, String baseUrl, ArrayList interceptors) {
        @SuppressWarnings("unchecked")
        List<Interceptor2> list = interceptors;
        return new MRNApiRetrofit(context, baseUrl, list);
    }

    public Call<JsonElement> getRequest(Map<String, String> headers, String url, Map<String, Object> params) {
        return mService.get(url, headers, params);
    }

    public Call<JsonElement> postFormRequest(Map<String, String> headers, String url, Map<String, Object> params, Map<String, Object> body) {
        return mService.postForm(url, headers, params, body);
    }

    public Call<JsonElement> postJsonRequest(Map<String, String> headers, String url, Map<String, Object> params, Map<String, Object> body) {
        return mService.postJson(url, headers, params, body);
    }

    public Call<JsonElement> postMultiPartRequest(Map<String, String> headers, String url, Map<String, Object> params, List<MultipartBody.Part> parts) {
        return mService.postMultiPart(url, headers, params, parts);
    }
}
