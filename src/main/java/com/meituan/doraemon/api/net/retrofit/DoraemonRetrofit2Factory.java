/*
 * Builds a new Retrofit instance on every call. It uses the shared call factory, an RxJava call
 * adapter that runs calls on the IO scheduler, the custom Gson converter, and a disk response
 * cache. Instances are not reused, but they all share the single call factory.
 */
package com.meituan.doraemon.api.net.retrofit;

import android.content.Context;

import com.meituan.doraemon.sdk.storage.file.MCFileCenter;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.cache.DiskResponseCache;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class DoraemonRetrofit2Factory {
    private Retrofit retrofit;

    public static Retrofit getInstance(Context context, String baseUrl) {
        return new DoraemonRetrofit2Factory(context, baseUrl).retrofit;
    }

    public DoraemonRetrofit2Factory(Context context, String baseUrl) {
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpTrafficHook.hook(okHttpClient);
        okHttpClient
                .setReadTimeout(60, TimeUnit.SECONDS);
        // A slash is appended to the base, so "x" becomes "x/" and relative paths resolve under
        // it. A base already ending in "/" gets a second slash. The cache is capped at 10 * 1024 *
        // 1024 = 10,485,760 bytes in the "doraemon_responses" cache directory.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .callFactory(DoraemonCallFactory.getInstance(context))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(DoraemonGsonConverterFactory.create())
                .cache(new DiskResponseCache(MCFileCenter.getInstance().getCacheDir("doraemon_responses"), 10 * 1024 * 1024))
                .build();
    }
}
