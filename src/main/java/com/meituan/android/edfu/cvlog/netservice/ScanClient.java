/*
 * Builds a Retrofit client for two requests: saving an image and fetching config by app key and
 * version. ScanClientBuilder collects a primary URL, a fallback URL and a flag, and the
 * constructor copies them. setup(Context) must run before saveImage or getConfig, because it picks
 * the base URL and creates scanService. Both requests return Observables that subscribe and
 * deliver on the computation scheduler.
 */
package com.meituan.android.edfu.cvlog.netservice;

import android.content.Context;

import com.meituan.android.edfu.cvlog.netservice.bean.ConfigResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.f;

import rx.Observable;
import rx.schedulers.Schedulers;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class ScanClient {
    private Context context;
    private String baseUrl;
    private Retrofit retrofit;
    private ScanService scanService;
    private String primaryUrl;
    private String fallbackUrl;
    private boolean useFallback;

    /**
     * The defaults assigned first are always overwritten by the builder's values, so a builder
     * that never called setPrimaryUrl leaves primaryUrl null.
     */
    public ScanClient(ScanClientBuilder builder) {
        baseUrl = "https://api.example/";
        primaryUrl = "https://api.example/";
        useFallback = false;
        primaryUrl = ScanClientBuilder.getPrimaryUrl(builder);
        fallbackUrl = ScanClientBuilder.getFallbackUrl(builder);
        useFallback = ScanClientBuilder.isUseFallback(builder);
    }

    public void setup(Context context) {
        this.context = context;
        // Picks the base URL from the flag: with useFallback true the fallback URL is used,
        // otherwise the primary one.
        baseUrl = useFallback ? fallbackUrl : primaryUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callFactory(CallFactoryProvider.getCallFactory(context))
                .addInterceptor(new RequestInterceptor())
                .addCallAdapterFactory(f.a())
                .build();
        // Until this line runs, scanService is null, so the request methods depend on setup having
        // been called.
        scanService = retrofit.create(ScanService.class);
    }

    /**
     * Both the network work and the downstream callbacks run on computation threads, so callers
     * that touch UI must switch threads themselves.
     */
    public Observable<ImageResult> saveImage(ImageSaveRequest request) {
        return scanService.saveImage(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    public Observable<ConfigResult> getConfig(String appKey, String appVersion) {
        return scanService.getConfig(appKey, appVersion)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * The static getters take the builder as an argument so the ScanClient constructor can read
     * its private fields, and the setters return this so calls can be chained before build().
     */
    public static class ScanClientBuilder {
        private String primaryUrl;
        private String fallbackUrl;
        private boolean useFallback;

        public ScanClientBuilder() {
        }

        public static String getPrimaryUrl(ScanClientBuilder builder) {
            return builder.primaryUrl;
        }

        public static String getFallbackUrl(ScanClientBuilder builder) {
            return builder.fallbackUrl;
        }

        public static boolean isUseFallback(ScanClientBuilder builder) {
            return builder.useFallback;
        }

        public ScanClientBuilder setUseFallback(boolean useFallback) {
            this.useFallback = useFallback;
            return this;
        }

        public ScanClientBuilder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        public ScanClientBuilder setPrimaryUrl(String primaryUrl) {
            this.primaryUrl = primaryUrl;
            return this;
        }

        public ScanClient build() {
            return new ScanClient(this);
        }
    }
}
