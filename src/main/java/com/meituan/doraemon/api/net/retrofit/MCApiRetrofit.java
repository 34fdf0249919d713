/*
 * Builds one Retrofit client for a base URL and interceptor set, and exposes the four request
 * shapes of MCApiRetrofitService through it. Each request returns an unexecuted Call whose body
 * Gson parses into a JsonElement tree. The constructor assembles the interceptor chain and picks
 * the raw call factory once. After that, every request method only creates a service proxy from
 * the stored Retrofit and forwards its arguments. MCApiRetrofitManager creates instances through
 * getInstance and caches them, and MCRawCallFactory supplies the shared transport when the
 * environment offers none.
 */
package com.meituan.doraemon.api.net.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.net.interceptors.MCLogInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the service interface by delegating to a Retrofit-generated proxy, so an instance can
 * be used wherever an MCApiRetrofitService is expected.
 */
public class MCApiRetrofit implements MCApiRetrofitService {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor and never reassigned; it fixes the base URL, converters,
     * interceptors and call factory for every request made through this instance.
     */
    private Retrofit mRetrofit;

    /**
     * Without a patch installed, this builds a fresh instance on each call and does no caching of
     * its own; reuse is left to MCApiRetrofitManager.
     */
    public static MCApiRetrofit getInstance(Context context, String baseUrl, List<Interceptor2> interceptors, List<Interceptor2> rawCallFactoryInterceptors) {
        // Robust hot-patch guard: when a patch for this method is loaded, the patched code runs
        // instead and its result is returned. The same guard opens each method in these files.
        if (PatchProxy.isSupport(new Object[]{context, baseUrl, interceptors, rawCallFactoryInterceptors}, null, changeQuickRedirect, true, "bdecdf64790a92d0b1e5b937ae6e06a6", 4611686018427387904L)) {
            return (MCApiRetrofit) PatchProxy.accessDispatch(new Object[]{context, baseUrl, interceptors, rawCallFactoryInterceptors}, null, changeQuickRedirect, true, "bdecdf64790a92d0b1e5b937ae6e06a6");
        }
        return new MCApiRetrofit(context, baseUrl, interceptors, rawCallFactoryInterceptors);
    }

    public MCApiRetrofit(Context context, String baseUrl, List<Interceptor2> interceptors, List<Interceptor2> rawCallFactoryInterceptors) {
        if (PatchProxy.isSupport(new Object[]{context, baseUrl, interceptors, rawCallFactoryInterceptors}, this, changeQuickRedirect, false, "f66a6b168361671c90f59504cafec942", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, baseUrl, interceptors, rawCallFactoryInterceptors}, this, changeQuickRedirect, false, "f66a6b168361671c90f59504cafec942");
            return;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()));
        // Copies into a new list so the appends below never change the caller's list; a null or
        // empty input contributes nothing.
        List<Interceptor2> finalInterceptors = new ArrayList<>();
        if (interceptors != null && !interceptors.isEmpty()) {
            finalInterceptors.addAll(interceptors);
        }
        // The log interceptor goes after all caller interceptors, so it sees the request as they
        // left it; inputs [A, B] give [A, B, MCLogInterceptor].
        finalInterceptors.add(new MCLogInterceptor());
        // context must be non-null, since getApplicationContext is called on it directly.
        Context appContext = context.getApplicationContext();
        // A raw call factory supplied by the environment takes precedence over the built-in one.
        RawCallFactoryContainer.RawCallFactory customRawCallFactory = APIEnviroment.getInstance().getRequestRawCallFactory(appContext);
        if (customRawCallFactory == null) {
            // Falls back to the shared transport from MCRawCallFactory. The second interceptor
            // list is applied only on this path, after the log interceptor: [A, B] plus [C] gives
            // [A, B, MCLogInterceptor, C], while with an environment factory C is not added.
            customRawCallFactory = MCRawCallFactory.getInstance(context).getCallFactory();
            if (rawCallFactoryInterceptors != null && !rawCallFactoryInterceptors.isEmpty()) {
                finalInterceptors.addAll(rawCallFactoryInterceptors);
            }
        }
        // Interceptors must be registered before build(); the list order above is the order handed
        // to Retrofit.
        builder.addInterceptors(finalInterceptors);
        builder.callFactory(customRawCallFactory);
        mRetrofit = builder.build();
    }

    @Override
    public Call<JsonElement> getRequest(Map<String, String> headerMap, String url, Map<String, Object> queryMap) {
        if (PatchProxy.isSupport(new Object[]{headerMap, url, queryMap}, this, changeQuickRedirect, false, "b9b3d7459801d585badd9ba3e1477d2d", 4611686018427387904L)) {
            return (Call<JsonElement>) PatchProxy.accessDispatch(new Object[]{headerMap, url, queryMap}, this, changeQuickRedirect, false, "b9b3d7459801d585badd9ba3e1477d2d");
        }
        // create() builds a new proxy on every call, and the returned Call has not been sent yet,
        // so the caller must still execute or enqueue it.
        return mRetrofit.create(MCApiRetrofitService.class).getRequest(headerMap, url, queryMap);
    }

    @Override
    public Call<JsonElement> postJsonRequest(Map<String, String> headerMap, String url, Map<String, Object> queryMap, Map<String, Object> body) {
        if (PatchProxy.isSupport(new Object[]{headerMap, url, queryMap, body}, this, changeQuickRedirect, false, "cc4ff1bca3b5d727181f003265c299aa", 4611686018427387904L)) {
            return (Call<JsonElement>) PatchProxy.accessDispatch(new Object[]{headerMap, url, queryMap, body}, this, changeQuickRedirect, false, "cc4ff1bca3b5d727181f003265c299aa");
        }
        // Same delegation as getRequest; the body map is serialized to JSON by the Gson converter
        // registered in the constructor.
        return mRetrofit.create(MCApiRetrofitService.class).postJsonRequest(headerMap, url, queryMap, body);
    }

    @Override
    public Call<JsonElement> postFormRequest(Map<String, String> headerMap, String url, Map<String, Object> queryMap, Map<String, Object> fieldMap) {
        if (PatchProxy.isSupport(new Object[]{headerMap, url, queryMap, fieldMap}, this, changeQuickRedirect, false, "26a323bbbd80139fb19adcd91c2a4c11", 4611686018427387904L)) {
            return (Call<JsonElement>) PatchProxy.accessDispatch(new Object[]{headerMap, url, queryMap, fieldMap}, this, changeQuickRedirect, false, "26a323bbbd80139fb19adcd91c2a4c11");
        }
        // The interface's @FormUrlEncoded declaration makes Retrofit encode fieldMap into a
        // URL-encoded form body.
        return mRetrofit.create(MCApiRetrofitService.class).postFormRequest(headerMap, url, queryMap, fieldMap);
    }

    @Override
    public Call<JsonElement> postMultiPartRequest(Map<String, String> headerMap, String url, Map<String, Object> queryMap, List<MultipartBody.Part> multipartBodyParts) {
        if (PatchProxy.isSupport(new Object[]{headerMap, url, queryMap, multipartBodyParts}, this, changeQuickRedirect, false, "368656acd20aa34078f2e7bb46ae6bd8", 4611686018427387904L)) {
            return (Call<JsonElement>) PatchProxy.accessDispatch(new Object[]{headerMap, url, queryMap, multipartBodyParts}, this, changeQuickRedirect, false, "368656acd20aa34078f2e7bb46ae6bd8");
        }
        // The interface's @Multipart declaration makes Retrofit assemble these parts, in list
        // order, into one multipart body.
        return mRetrofit.create(MCApiRetrofitService.class).postMultiPartRequest(headerMap, url, queryMap, multipartBodyParts);
    }
}
