/*
 * Builds and keeps one raw call factory that sends requests through an OkHttp client paired with
 * an NV network service, with the NV flag switched on. getInstance records the context and then
 * touches the Holder class, whose static initializer runs the private constructor once. Later
 * calls return the same object; their context is stored but not used for building. The constructor
 * wires traffic-metric hooks into both builders and registers ServiceLoader-provided interceptors
 * ahead of the default one.
 */
package com.meituan.doraemon.api.net.retrofit;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dianping.nvnetwork.DefaultRxInterceptor;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.doraemon.api.net.interceptors.IMCRequestModuleRxInterceptors;
import com.meituan.metrics.traffic.reflection.NVBuilderTrafficHook;
import com.meituan.metrics.traffic.reflection.OkHttp3TrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Holds one process-wide Ok3NvCallFactory combining an OkHttp client with an NV network service.
 */
public class MCRawCallFactory {

    /**
     * Written by every getInstance call but read only once, when Holder initializes.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    /**
     * Instance field set once in the constructor and returned by getCallFactory.
     */
    private Ok3NvCallFactory sCallFactory;

    public static ChangeQuickRedirect changeQuickRedirect;
    private MCRawCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "646e892d761735a48abe143650fe0a4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "646e892d761735a48abe143650fe0a4c");
            return;
        }
        OkHttpClient okHttpClient = provideOkHttpClient();
        // Both transports are handed to Ok3NvCallFactory; the flag set next turns on its NV
        // network path.
        sCallFactory = Ok3NvCallFactory.create(okHttpClient, provideNVNetworkService(context));
        sCallFactory.setUseNVNetwork(true);
    }

    public static MCRawCallFactory getInstance(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, "6422f5e727a03304590fa456d42b96ad", 4611686018427387904L)) {
            return (MCRawCallFactory) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, "6422f5e727a03304590fa456d42b96ad");
        }
        // Must be set before Holder is first touched, because the Holder initializer reads it; a
        // null here on the first call would make class initialization fail. Later values do not
        // rebuild the instance.
        sContext = ctx;
        // Holder is initialized lazily on this first access, and the JVM runs that initializer
        // once under its class-init lock, so concurrent first callers still share one instance.
        return Holder.INSTANCE;
    }

    public RawCallFactoryContainer.RawCallFactory getCallFactory() {
        return this.sCallFactory;
    }

    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static MCRawCallFactory INSTANCE = new MCRawCallFactory(sContext.getApplicationContext());
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private NVNetworkService provideNVNetworkService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0dffb108c262e5794431d5a783755028", 4611686018427387904L)) {
            return (NVNetworkService) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0dffb108c262e5794431d5a783755028");
        }
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        // The traffic hook is injected into the same builder before any interceptor is added.
        NVBuilderTrafficHook.inject(builder);
        Collection<RxInterceptor> rxInterceptors = getBusinessRxInterceptorWithServiceLoader();
        for (RxInterceptor rxInterceptor : rxInterceptors) {
            // Null interceptors from providers are skipped.
            if (rxInterceptor != null) {
                builder.addRxInterceptor(rxInterceptor);
            }
        }
        // The default interceptor is added after all business ones, so it is registered last.
        builder.addRxInterceptor(DefaultRxInterceptor.getInstance());
        return builder.build();
    }

    private Collection<RxInterceptor> getBusinessRxInterceptorWithServiceLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8eef34e09788a39da9f6591891a941c", 4611686018427387904L)) {
            return (Collection<RxInterceptor>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8eef34e09788a39da9f6591891a941c");
        }

        List<RxInterceptor> rxInterceptors = new ArrayList<>();
        // Loads every registered IMCRequestModuleRxInterceptors implementation; a null or empty
        // result leaves the returned list empty rather than null.
        List<IMCRequestModuleRxInterceptors> requestModulesInterceptor = ServiceLoader.loadServices(IMCRequestModuleRxInterceptors.class, null);
        if (requestModulesInterceptor != null && !requestModulesInterceptor.isEmpty()) {
            for (IMCRequestModuleRxInterceptors temp : requestModulesInterceptor) {
                if (temp != null) {
                    // Each provider's interceptors are appended in provider order, and null
                    // providers are skipped.
                    rxInterceptors.addAll(temp.getRequestRxInterceptors());
                }
            }
        }
        return rxInterceptors;
    }

    private OkHttpClient provideOkHttpClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8db3a58de147c3799c27d4b7c71ca364", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8db3a58de147c3799c27d4b7c71ca364");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The hook is applied before build(), since a built OkHttpClient cannot be reconfigured.
        OkHttp3TrafficHook.hook(builder);
        return builder.build();
    }
}
