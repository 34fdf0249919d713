/*
 * Lazily builds one Retrofit-backed EPassportApi and hands it out. The first getEpassportAPI call
 * configures the shared OkHttpClient with traffic hooking, three interceptors and 60-second
 * timeouts. It then builds Retrofit over that client with Gson conversion and RxJava call
 * adaptation, and later calls return the cached instance.
 */
package com.meituan.epassport.network;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.epassport.network.interceptor.EPassportInterceptor;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.metrics.traffic.reflection.TrafficOkHttpHook;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    public static final String API_BASE_URL = "https://api.example";

    /**
     * Volatile so that the unlocked first null check sees a fully built instance. The second check
     * inside the lock stops two racing threads from each creating one.
     */
    private static volatile EPassportApi ePassportApi;
    private static OkHttpClient mOkHttpClient;

    public static EPassportApi getEpassportAPI() {
        if (ePassportApi == null) {
            synchronized (RetrofitHelper.class) {
                if (ePassportApi == null) {
                    // This must run before getRetrofit, which reads mOkHttpClient.
                    // EPassportSDK.getInstance() is dereferenced here, so the SDK must be set up
                    // before the first call.
                    initOkHttpClient();
                    ePassportApi = getRetrofit().create(EPassportApi.class);
                }
            }
        }
        return ePassportApi;
    }

    private static void initOkHttpClient() {
        HttpLoggingInterceptor httpLogInterceptor = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only when LOG_DEBUG is set; otherwise this
        // interceptor logs nothing.
        httpLogInterceptor.setLevel(EpassportPrint.LOG_DEBUG ?
                HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 让流量监控挂到该 builder 上
        TrafficOkHttpHook.hookBuilder(builder);
        // Application interceptors run in the order they are added, so the logger sees each
        // request after the two earlier interceptors have handled it.
        mOkHttpClient = builder
                .addInterceptor(new BizHostInterceptor())
                .addInterceptor(new EPassportInterceptor(EPassportSDK.getInstance().getContext()))
                .addInterceptor(httpLogInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    private static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
