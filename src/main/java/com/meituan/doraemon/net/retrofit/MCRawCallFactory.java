/*
 * Provides one process-wide Ok3NvCallFactory that combines an OkHttp 3 client with an
 * NVNetworkService and has setUseNVNetwork set to true. getInstance stores the given context in a
 * static field and then reads Holder.INSTANCE. The first such read initializes Holder, which runs
 * the private constructor and builds both clients from that context's application context. Later
 * calls replace sContext but keep returning the same instance, whose factory getCallFactory
 * exposes.
 */
package com.meituan.doraemon.net.retrofit;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkDefaults;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.metrics.traffic.reflection.NVNetworkHook;
import com.meituan.metrics.traffic.reflection.OkHttp3Hook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class MCRawCallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private MCRawCallFactory(Context context) {
        // A registered PatchProxy replacement runs instead of this constructor, and the
        // constructor then returns without creating a factory.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "89c1611250baa9b1306b1329998c4033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "89c1611250baa9b1306b1329998c4033");
            return;
        }
        sCallFactory = Ok3NvCallFactory.create(provideOkHttpClient(), provideNVNetworkService(context));
        // Set right after creation, before the instance is published through Holder.INSTANCE.
        sCallFactory.setUseNVNetwork(true);
    }

    /**
     * Set once in the constructor and returned by getCallFactory. Only Holder creates an instance,
     * so there is one such factory per process.
     */
    private Ok3NvCallFactory sCallFactory;

    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SuppressLint("StaticFieldLeak")
        private static MCRawCallFactory INSTANCE = new MCRawCallFactory(sContext.getApplicationContext());
    }

    public static MCRawCallFactory getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "31ec20c28f70f9c68af0cacba0fcf3eb", 4611686018427387904L)) {
            return (MCRawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "31ec20c28f70f9c68af0cacba0fcf3eb");
        }
        // Overwritten on every call; only the value from the first call reaches the constructor.
        sContext = context;
        return Holder.INSTANCE;
    }

    public RawCallFactoryContainer.RawCallFactory getCallFactory() {
        return sCallFactory;
    }

    private NVNetworkService provideNVNetworkService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b47b6038dcbbc798711869a7d0aeea87", 4611686018427387904L)) {
            return (NVNetworkService) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b47b6038dcbbc798711869a7d0aeea87");
        }
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        // The builder is hooked before defaults are applied and before build, so both
        // NVNetworkHook.hook and NVNetworkDefaults.get() shape the service that is built.
        NVNetworkHook.hook(builder);
        builder.defaults(NVNetworkDefaults.get());
        return builder.build();
    }

    private OkHttpClient provideOkHttpClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c7323c57933e1e7b33f09af2331263b", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c7323c57933e1e7b33f09af2331263b");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Apart from whatever OkHttp3Hook.hook changes on the builder, the client uses OkHttp 3
        // builder defaults; no timeouts are set here.
        OkHttp3Hook.hook(builder);
        return builder.build();
    }
}
