/*
 * Builds, on first use, one call factory for the whole process that pairs a default OkHttpClient
 * with an NV network service and is set to route through the NV network. getCallFactory publishes
 * it through a volatile field with double-checked locking, and each later caller gets that same
 * instance.
 */
package com.meituan.poi.video.retrofit;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.metrics.traffic.reflection.e_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.OkHttpClient;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

public class CallFactoryProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread seeing the field non-null also sees the factory fully built and
     * flagged.
     */
    private static volatile RawCallFactoryContainer.RawCallFactory cachedCallFactory;

    public static RawCallFactoryContainer.RawCallFactory getCallFactory(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e1388d32b5a8cd07b2d75e832f0f1c53", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e1388d32b5a8cd07b2d75e832f0f1c53");
        }
        // The unlocked check keeps the common path free of locking; the second check inside the
        // lock stops two racing first callers from each building a factory.
        if (cachedCallFactory == null) {
            synchronized (CallFactoryProvider.class) {
                if (cachedCallFactory == null) {
                    Ok3NvCallFactory callFactory =
                            Ok3NvCallFactory.create(createOkHttpClient(), createNetworkService(context));
                    // Set before the field is assigned, so no reader can obtain the factory
                    // without the NV flag.
                    callFactory.setUseNVNetwork(true);
                    cachedCallFactory = callFactory;
                }
            }
        }
        return cachedCallFactory;
    }

    private static OkHttpClient createOkHttpClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "183789c03ea926f4c9d47732083d07a2",
                4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "183789c03ea926f4c9d47732083d07a2");
        }
        // Default client settings; no timeouts or interceptors are configured here.
        return new OkHttpClient();
    }

    private static NVNetworkService createNetworkService(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "e181f3f9e2759b16d51217d8799b44c5", 4611686018427387904L)) {
            return (NVNetworkService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "e181f3f9e2759b16d51217d8799b44c5");
        }
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        e_2.a(builder);
        return builder.build();
    }
}
