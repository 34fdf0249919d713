/*
 * Implements MCApiRetrofitService by handing each of its four request methods (GET, JSON POST,
 * form POST and multipart POST) to a Retrofit-generated implementation of that same interface. The
 * constructor builds the Retrofit once. Requests go through the call factory held by the
 * MCRawCallFactory singleton, results are Call<JsonElement> parsed by GsonConverterFactory, and an
 * RxJava call adapter is registered. Interceptor2 instances are attached in a fixed order: the
 * caller's list, then PublicParametersInterceptor, then MCLogInterceptor.
 */
package com.meituan.doraemon.net.retrofit;

import com.meituan.doraemon.api.net.retrofit.MCApiRetrofitService;

import android.content.Context;

import com.google.gson.JsonElement;
import com.meituan.android.mss.utils.CollectionUtils;
import com.meituan.doraemon.net.interceptors.MCLogInterceptor;
import com.meituan.doraemon.net.interceptors.PublicParametersInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MCApiRetrofit implements MCApiRetrofitService {

    /**
     * Set once in the constructor and read by every request method; nothing reassigns it
     * afterwards.
     */
    private Retrofit mRetrofit;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MCApiRetrofit getInstance(Context context, String baseUrl,List<Interceptor2> interceptors) {
        // A registered PatchProxy replacement, when present, supplies the instance instead of the
        // constructor call below.
        if (PatchProxy.isSupport(new Object[]{context, baseUrl,interceptors}, null, changeQuickRedirect, true, "67eda44c2ba3deb99d2b9583b0d7e1ea", 4611686018427387904L)) {
            return (MCApiRetrofit) PatchProxy.accessDispatch(new Object[]{context, baseUrl,interceptors}, null, changeQuickRedirect, true, "67eda44c2ba3deb99d2b9583b0d7e1ea");
        }
        // Always returns a new instance. Reuse comes from MCApiRetrofitManager, which caches
        // instances by channel, base URL and interceptor classes.
        return new MCApiRetrofit(context, baseUrl,interceptors);
    }

    public MCApiRetrofit(Context context, String baseUrl,List<Interceptor2> interceptors) {
        if (PatchProxy.isSupport(new Object[]{context, baseUrl,interceptors}, this, changeQuickRedirect, false, "43490ac727496a7d49aac434050cef53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, baseUrl,interceptors}, this, changeQuickRedirect, false, "43490ac727496a7d49aac434050cef53");
            return;
        }
        // The base URL is used exactly as given, with no slash appended. MCRawCallFactory builds
        // its singleton only on its first getInstance call, so every MCApiRetrofit ends up sharing
        // one underlying call factory.
        Retrofit.Builder builder= new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(MCRawCallFactory.getInstance(context.getApplicationContext()).getCallFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        // A fresh list keeps the two additions below out of the caller's list. A null or empty
        // caller list yields just the two built-in interceptors.
        List<Interceptor2> orderedInterceptors = new ArrayList<>();
        if(!CollectionUtils.isEmpty(interceptors)){
            orderedInterceptors.addAll(interceptors);
        }
        //顺序拦截，公共参数放在业务方定义的Interceptors之后
        orderedInterceptors.add(new PublicParametersInterceptor());
        orderedInterceptors.add(new MCLogInterceptor());
        // The list goes to addInterceptors in this order. For example, a caller list [A, B]
        // becomes [A, B, PublicParametersInterceptor, MCLogInterceptor].
        builder.addInterceptors(orderedInterceptors);
        mRetrofit = builder.build();
    }

    @Override
    public Call<JsonElement> getRequest(Map<String, String> header, String url, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{header, url, params}, this, changeQuickRedirect, false, "28f3245b65c1410bbcbbdb370b265782", 4611686018427387904L)) {
            return (Call<JsonElement>) PatchProxy.accessDispatch(new Object[]{header, url, params}, this, changeQuickRedirect, false, "28f3245b65c1410bbcbbdb370b265782");
        }
        // Creates a service proxy from mRetrofit on each call and delegates to it. The header, url
        // and params arguments pass through unchanged, so the annotations on MCApiRetrofitService
        // decide how each one becomes part of the request.
        return mRetrofit.create(MCApiRetrofitService.class).getRequest(header, url, params);
    }

    @Override
    public Call<JsonElement> postJsonRequest(Map<String, String> header, String url,
                                             Map<String, Object> params, Map<String, Object> jsonBody) {
        if (PatchProxy.isSupport(new Object[]{header, url, params, jsonBody}, this, changeQuickRedirect, false, "261ec9ad2f3a281edddd00bc9fd85e19", 4611686018427387904L)) {
            return (Call<JsonElement>) PatchProxy.accessDispatch(new Object[]{header, url, params, jsonBody}, this, changeQuickRedirect, false, "261ec9ad2f3a281edddd00bc9fd85e19");
        }
        // Same per-call delegation as getRequest, with jsonBody forwarded as the fourth argument.
        return mRetrofit.create(MCApiRetrofitService.class).postJsonRequest(header, url, params, jsonBody);
    }

    @Override
    public Call<JsonElement> postFormRequest(Map<String, String> header, String url, Map<String, Object> params,
                                             Map<String, Object> bodyParameters) {
        if (PatchProxy.isSupport(new Object[]{header, url, params, bodyParameters}, this, changeQuickRedirect, false, "d3110977d0f9ca9684554e63ee722848", 4611686018427387904L)) {
            return (Call<JsonElement>) PatchProxy.accessDispatch(new Object[]{header, url, params, bodyParameters}, this, changeQuickRedirect, false, "d3110977d0f9ca9684554e63ee722848");
        }
        // Same per-call delegation, with bodyParameters forwarded as the fourth argument.
        return mRetrofit.create(MCApiRetrofitService.class).postFormRequest(header, url, params, bodyParameters);
    }

    @Override
    public Call<JsonElement> postMultiPartRequest(Map<String, String> header, String url,
                                                  Map<String, Object> params,
                                                  List<MultipartBody.Part> partList) {
        if (PatchProxy.isSupport(new Object[]{header, url, params, partList}, this, changeQuickRedirect, false, "6559992108ba0c02a4c982205198b7d0", 4611686018427387904L)) {
            return (Call<JsonElement>) PatchProxy.accessDispatch(new Object[]{header, url, params, partList}, this, changeQuickRedirect, false, "6559992108ba0c02a4c982205198b7d0");
        }
        // Same per-call delegation, with the MultipartBody parts in partList forwarded unchanged.
        return mRetrofit.create(MCApiRetrofitService.class).postMultiPartRequest(header, url, params, partList);
    }

}
