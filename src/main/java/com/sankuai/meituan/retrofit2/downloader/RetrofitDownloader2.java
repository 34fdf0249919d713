/*
 * Runs downloads as synchronous Retrofit calls through a Retrofit instance built lazily from
 * either a raw call factory or a factory name. Each download id maps to one Call kept in a
 * concurrent map, so repeating download for the same id reuses that Call, and cancel drops the
 * id's entry. A built-in interceptor hands requests for one fixed host to the optional
 * caller-supplied interceptor and lets all others proceed unchanged.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * downloader based on retrofit2
 */
public class RetrofitDownloader2 implements DownloadClient {

    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile Retrofit retrofit;
    private Interceptor2 interceptor = null;
    private RawCallFactoryContainer.RawCallFactory callFactory;
    private String callFactoryName;
    private Map<Integer, Call<ResponseBody>> calls;

    /**
     * Static accessor the anonymous interceptor inside getRetrofit uses to read the current
     * interceptor field.
     */
    public static Interceptor2 getInterceptor(RetrofitDownloader2 retrofitDownloader2) {
        return retrofitDownloader2.interceptor
            ;
    }

    public RetrofitDownloader2(RawCallFactoryContainer.RawCallFactory callFactory, @Nullable Interceptor2 interceptor) {
        if (PatchProxy.isSupport(new Object[]{callFactory, interceptor}, this, changeQuickRedirect, false, "f9fc70a8d58a22354ba4e2dad0c18fe2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callFactory, interceptor}, this, changeQuickRedirect, false, "f9fc70a8d58a22354ba4e2dad0c18fe2");
            return;
        }

        // Only the factory object is kept and the name is nulled, so getRetrofit uses this
        // factory.
        this.callFactory = callFactory;
        this.callFactoryName = null;
        this.interceptor = interceptor;
        calls = new ConcurrentHashMap<>();
    }

    public RetrofitDownloader2(String callFactoryName, @Nullable Interceptor2 interceptor) {
        if (PatchProxy.isSupport(new Object[]{callFactoryName, interceptor}, this, changeQuickRedirect, false, "d34b686af52a0a33e6f63320651a9f2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callFactoryName, interceptor}, this, changeQuickRedirect, false, "d34b686af52a0a33e6f63320651a9f2a");
            return;
        }

        // Only the name is kept here; getRetrofit checks the name before the object.
        this.callFactoryName = callFactoryName;
        this.callFactory = null;
        this.interceptor = interceptor;
        calls = new ConcurrentHashMap<>();
    }

    @Override
    public Response<ResponseBody> download(int requestId, Request request) throws IOException {
        if (PatchProxy.isSupport(new Object[]{requestId, request}, this, changeQuickRedirect, false, "e24202301afbafd16fc0d24291768cd4", 4611686018427387904L)) {
            return (Response<ResponseBody>) PatchProxy.accessDispatch(new Object[]{requestId, request}, this, changeQuickRedirect, false, "e24202301afbafd16fc0d24291768cd4");
        }

        // An existing Call for this id is reused; otherwise a new one is created from the shared
        // Retrofit and stored under the id, then executed on the calling thread.
        Call<ResponseBody> call = calls.get(requestId);
        if (call == null) {
            call = getRetrofit().newCall(request);
            calls.put(requestId, call);
        }
        return call.execute();
    }

    @Override
    public boolean cancel(int requestId) {
        if (PatchProxy.isSupport(new Object[]{requestId}, this, changeQuickRedirect, false, "c7dd077179668afc1f96fc257b5544f7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{requestId}, this, changeQuickRedirect, false, "c7dd077179668afc1f96fc257b5544f7");
        }

        // Removes the stored Call for the id, returning true if one was present and false
        // otherwise.
        if (calls.containsKey(requestId)) {
            calls.remove(requestId);
            return true;
        }
        return false;
    }

    @VisibleForTesting
    public Retrofit getRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d9b06c2dde1c9a7d78fa1aa0904fd3e", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d9b06c2dde1c9a7d78fa1aa0904fd3e");
        }

        // Double-checked locking on the volatile field builds the instance once per downloader,
        // after which every call returns the same Retrofit.
        if (retrofit == null) {
            synchronized (this) {
                if (retrofit == null) {
                    //创建retrofit
                    Retrofit.Builder builder = new Retrofit.Builder().baseUrl("http://localhost/")
                            .from("RetrofitDownloader");
                    // The factory name wins over the factory object; with neither set, no call
                    // factory is passed to the builder.
                    if (callFactoryName != null) {
                        builder.callFactory(callFactoryName);
                    } else if (callFactory != null) {
                        builder.callFactory(callFactory);
                    }

                    //添加拦截器
                    builder.addInterceptor(new Interceptor2() {
                        @Override
                        public Response2 intercept(Chain chain) throws IOException {
                            try {
                                // Any exception in this block, including one from parsing the host
                                // or from the caller's interceptor, is swallowed and the request
                                // falls through to chain.proceed.
                                String host = HttpUrl.parse(chain.request().url()).host();
                                // Only requests whose host equals the fixed string are passed to
                                // the caller's interceptor, which then controls the whole rest of
                                // the chain.
                                if (getInterceptor(RetrofitDownloader2.this) != null && host.equals("download.example")
                                        ) {
                                    return getInterceptor(RetrofitDownloader2.this)
                                            .intercept(chain);
                                }
                            } catch (Exception e) {
                            }
                            return chain.proceed(chain.request());
                        }
                    });
                    retrofit = builder.build();
                }
            }
        }

        return retrofit;
    }
}
