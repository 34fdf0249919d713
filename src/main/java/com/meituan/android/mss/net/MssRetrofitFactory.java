/*
 * Builds the Retrofit used for storage calls, with XML conversion, a caller-supplied interceptor
 * and a raw call factory. The call factory is a lazy static singleton built once under
 * double-checked locking. It combines an OkHttpClient with 60-second connect, write and read
 * timeouts and a network service built from the context. Each instance owns its own Retrofit, but
 * all instances share that one call factory, so only the context of the instance that first builds
 * it ever reaches the network service. create passes the application context instead of the
 * caller's.
 */
package com.meituan.android.mss.net;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.android.mss.converterxml.SimpleXmlConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

public class MssRetrofitFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Retrofit retrofit;
    private Context context;

    /**
     * volatile is what lets the double-checked locking in createCallFactory hand a fully built
     * factory to other threads.
     */
    private static volatile RawCallFactoryContainer.RawCallFactory callFactory;

    private RawCallFactoryContainer.RawCallFactory createCallFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fe04e03dbe3e063c4a1375e4e7763fc", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fe04e03dbe3e063c4a1375e4e7763fc");
        }
        // The first check skips the lock once the factory exists; the second, inside the lock,
        // stops two threads that both saw null from building two factories.
        if (callFactory == null) {
            synchronized (MssRetrofitFactory.class) {
                if (callFactory == null) {
                    // Reads the instance field context, so later instances with other contexts
                    // reuse the factory built from the first one.
                    Ok3NvCallFactory call = Ok3NvCallFactory.create(createHttpClient(), createNetworkService(context));
                    // The flag is set before the factory is stored in callFactory, so no other
                    // thread can pick it up unconfigured.
                    call.setUseNVNetwork(false);
                    callFactory = call;
                }
            }
        }
        return callFactory;
    }

    private static NVNetworkService createNetworkService(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "25416cee8bcb0717e0ba6a4ed90c2f4c", 4611686018427387904L)) {
            return (NVNetworkService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "25416cee8bcb0717e0ba6a4ed90c2f4c");
        }
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        com.meituan.metrics.traffic.reflection.e.a(builder);
        return builder.build();
    }

    private static OkHttpClient createHttpClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b8e3cfa792002aaad7fbfc72968b1f56", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b8e3cfa792002aaad7fbfc72968b1f56");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        com.meituan.metrics.traffic.reflection.c.a(builder);
        // All three phases time out after 60 seconds, so a connect, write or read that makes no
        // progress for a minute fails.
        return builder.connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public MssRetrofitFactory(Context context, Interceptor2 interceptor) {
        Object[] objArr = {context, interceptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3178fa4b4c01e020eca534538e4c8a97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3178fa4b4c01e020eca534538e4c8a97");
            return;
        }
        // context has to be set before createCallFactory runs, because that method reads this
        // field when it builds the shared factory for the first time.
        this.context = context;
        // The interceptor is added to this instance's Retrofit only, so instances can use
        // different interceptors while sharing the one call factory.
        this.retrofit = new Retrofit.Builder()
                .baseUrl("https://storage.example")
                .addConverterFactory(SimpleXmlConverterFactory.createDefault())
                .addInterceptor(interceptor)
                .callFactory(createCallFactory())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static MssRetrofitFactory create(Context context, Interceptor2 interceptor) {
        Object[] objArr = {context, interceptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a9fc4bd70ed38445e12b61dabec7dd7d", 4611686018427387904L)) {
            return (MssRetrofitFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a9fc4bd70ed38445e12b61dabec7dd7d");
        }
        // Taking the application context here means an Activity passed in is not the context that
        // gets stored.
        return new MssRetrofitFactory(context.getApplicationContext(), interceptor);
    }
}
