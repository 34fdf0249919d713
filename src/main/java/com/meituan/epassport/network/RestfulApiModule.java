/*
 * Dagger module that builds the networking chain for EPassportApi: an OkHttpClient with
 * interceptors and timeouts, a Retrofit instance on that client, and the API proxy made from it.
 * Each provider is a singleton, and the base address comes from the static URL that setBetaEnv
 * switches.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.epassport.network.interceptor.EPassportInterceptor;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.metrics.traffic.reflection.TrafficReflection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class RestfulApiModule {
    public static final String BETA_URL = "http://login.beta.example";
    public static final String DEV_URL = "http://api.login.dev.example";
    public static final String RELEASE_URL = "https://login.example";
    /**
     * Starts at the release address. setBetaEnv overwrites it, and only a Retrofit instance built
     * afterwards sees the change.
     */
    private static String URL = "https://login.example";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * true selects DEV_URL and false selects RELEASE_URL. Since the Retrofit provider is a
     * singleton, this must run before Retrofit is first built to have any effect.
     */
    public static void setBetaEnv(boolean z) {
        if (z) {
            URL = DEV_URL;
        } else {
            URL = RELEASE_URL;
        }
    }

    @Singleton
    @Provides
    public OkHttpClient provideOkHttpClient(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14f022532c262f391b97d40609044764", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14f022532c262f391b97d40609044764");
        }
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
        TrafficReflection.instrument(newBuilder);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order they are added. BizHostInterceptor sees each
        // request first, then EPassportInterceptor, and the body logger, added only when
        // EpassportPrint.LOG_DEBUG is set, logs the request as those two left it.
        newBuilder.addInterceptor(new BizHostInterceptor());
        newBuilder.addInterceptor(new EPassportInterceptor(context));
        if (EpassportPrint.LOG_DEBUG) {
            newBuilder.addInterceptor(httpLoggingInterceptor);
        }
        // Connect and read each time out after 60 s; the write timeout keeps the OkHttp default.
        newBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS).readTimeout(60000, TimeUnit.MILLISECONDS);
        return newBuilder.build();
    }

    @Singleton
    @Provides
    public Retrofit provideRestAdapter(OkHttpClient okHttpClient) {
        Object[] objArr = {okHttpClient};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "433701a339fcb200de906c934ccaa74a", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "433701a339fcb200de906c934ccaa74a");
        }
        // setLenient lets Gson accept loosely formed JSON instead of failing the parse.
        Gson create = new GsonBuilder().setLenient().create();
        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL here is URL, as chosen by setBetaEnv. The call adapter comes from
        // RxJavaCallAdapterFactory, and bodies go through the lenient Gson above.
        builder.client(okHttpClient).baseUrl(URL).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(create));
        return builder.build();
    }

    @Singleton
    @Provides
    public EPassportApi provideAccApiService(Retrofit retrofit) {
        Object[] objArr = {retrofit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b50c2a32f4c692f46e698bfdc3cf566a", 4611686018427387904L)) {
            return (EPassportApi) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b50c2a32f4c692f46e698bfdc3cf566a");
        }
        // Retrofit generates a proxy implementing EPassportApi; each of its calls goes through the
        // client and converters configured above.
        return retrofit.create(EPassportApi.class);
    }
}
