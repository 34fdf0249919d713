package com.meituan.ssologin.retrofit;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.meituan.ssologin.SsoSdk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按 baseUrl 缓存 NetService，请求带上接入方在 SsoLoginBuilder 中配置的请求头
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private final Map<String, NetService> services = new HashMap<>();
    private OkHttpClient client;
    private Context context;

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        SsoSdk.SsoLoginBuilder config = SsoSdk.INSTANCE.getConfig();
                        if (config != null) {
                            for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                                builder.header(header.getKey(), header.getValue());
                            }
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        services.clear();
    }

    public synchronized NetService getService(String baseUrl) {
        NetService service = services.get(baseUrl);
        if (service == null) {
            if (client == null) {
                client = new OkHttpClient();
            }
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(NetService.class);
            services.put(baseUrl, service);
        }
        return service;
    }
}
