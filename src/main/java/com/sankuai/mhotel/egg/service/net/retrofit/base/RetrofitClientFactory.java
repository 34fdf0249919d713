/*
 * Builds, once per process, the raw call factory Retrofit uses: an OkNvCallFactory pairing the
 * OkHttpClient registered as clonedclient with an NV network service whose interceptor chain is
 * assembled in createNvService. The context given on the first getClient call builds the service,
 * and later contexts are ignored. Several interceptors are installed only when AppInfo2.channel is
 * the string undefined, and one only when the risk service reports itself available.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.interceptor.DevModeRxInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.CacheControlInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.CandyInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.ConditionalParamInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.ContentTypeInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.HostOverrideInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.HttpsUpgradeInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.PrefixUrlInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.StatisticInterceptor;
import com.sankuai.mhotel.egg.service.net.nvinterceptor.UserAgentInterceptor;
import com.sankuai.mhotel.egg.service.netlimiter.interceptor.NetLimiterInterceptor;
import com.sankuai.mhotel.egg.service.overwatch.NetworkLogInterceptor;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.squareup.okhttp.OkHttpClient;

public class RetrofitClientFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached after the first build and never reset in this class.
     */
    private static RawCallFactoryContainer.RawCallFactory client;

    public static RawCallFactoryContainer.RawCallFactory getClient(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "73933f1400d5a331fa9890bd30f318a9", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "73933f1400d5a331fa9890bd30f318a9");
        }
        if (client == null) {
            synchronized (RetrofitClientFactory.class) {
                if (client == null) {
                    OkNvCallFactory raw = OkNvCallFactory.create(createCallFactory(), createNvService(context));
                    raw.setUseNVNetwork(true);
                    client = raw;
                }
            }
        }
        return client;
    }

    private static NVNetworkService createNvService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "bf00204b5a0023604f03e2aa32cb8076", 4611686018427387904L)) {
            return (NVNetworkService) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "bf00204b5a0023604f03e2aa32cb8076");
        }
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        // Traffic metrics are injected into the builder before any interceptor is added.
        com.meituan.metrics.traffic.reflection.NetworkTrafficInjector.inject(builder);
        // Interceptors are added in a fixed sequence, each behind those before it, with logging,
        // cache control and user agent first and statistics last; keep that sequence when
        // inserting new ones.
        builder.addRxInterceptor(new NetworkLogInterceptor()).addRxInterceptor(new CacheControlInterceptor()).addRxInterceptor(new UserAgentInterceptor());
        // Host override reads the devmode shared preferences file in private mode and is added
        // only for the undefined channel.
        if ("undefined".equals(AppInfo2.channel)) {
            builder.addRxInterceptor(new HostOverrideInterceptor(context.getSharedPreferences("devmode", Context.MODE_PRIVATE)));
        }
        // The risk interceptor is added only when RiskService reports the MT service type
        // available for this context.
        if (com.meituan.android.risk.mtretrofit.RiskService.isServiceAvailable(context, com.meituan.android.risk.mtretrofit.RiskService.ServiceType.MT)) {
            builder.addRxInterceptor(new com.meituan.android.risk.mtretrofit.interceptors.CandyRiskInterceptor(context));
        }
        builder.addRxInterceptor(new HttpsUpgradeInterceptor()).addRxInterceptor(new NetLimiterInterceptor());
        builder.addRxInterceptor(new ConditionalParamInterceptor()).addRxInterceptor(new ContentTypeInterceptor()).addRxInterceptor(new CandyInterceptor(context));
        // The same channel test adds the dev-mode and URL-prefix interceptors after the
        // content-type and Candy interceptors, so they follow the ones every build gets.
        if ("undefined".equals(AppInfo2.channel)) {
            builder.addRxInterceptor(new DevModeRxInterceptor(context));
            builder.addRxInterceptor(new PrefixUrlInterceptor());
        }
        builder.addRxInterceptor(new StatisticInterceptor());
        // Mocking is enabled on every build of the service, not only for the undefined channel.
        return builder.enableMock(true).build();
    }

    private static OkHttpClient createCallFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "216e5cb0d0d6c213fe503ffec169ffd5", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "216e5cb0d0d6c213fe503ffec169ffd5");
        }
        // The cast assumes the module registered under clonedclient is an OkHttpClient; anything
        // else fails here with a ClassCastException.
        return (OkHttpClient) DataModuleManager.getInstance().getByName("clonedclient");
    }
}
