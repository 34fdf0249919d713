/*
 * Wraps a Retrofit-generated IElsaResourceService so every tag or resource query carries this
 * client's app and business identifiers. The constructor builds the service once, with Gson
 * conversion, a test or production base URL chosen by the debug flag, a shared call factory, an
 * interceptor given the app key and secret, and an RxJava call adapter. Each query method then
 * adds the identifiers to the caller's map and delegates.
 */
package com.meituan.android.elsa.clipper.net;

import com.meituan.android.edfu.net.BaIntercepter;
import com.meituan.android.elsa.clipper.ClipperEnvironment;
import com.meituan.android.singleton.SingletonUtils;
import com.meituan.elsa.bean.config.ElsaNetConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.Map;

public class ElsaResourceClient implements IElsaResourceService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Retrofit proxy that performs the HTTP calls; both query methods hand their enriched map to
     * it.
     */
    private IElsaResourceService service;

    private ElsaNetConfig netConfig;

    public ElsaResourceClient(ElsaNetConfig netConfig) {
        if (PatchProxy.isSupport(new Object[]{netConfig}, this, changeQuickRedirect, false, "a1305b10133ba8d2ccc1076d21fe3218", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{netConfig}, this, changeQuickRedirect, false, "a1305b10133ba8d2ccc1076d21fe3218");
            return;
        }

        // netConfig is dereferenced here for the interceptor's key and secret, so constructing
        // with null throws.
        service = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ClipperEnvironment.isDebug() ? "https://api-test.example/" : "https://api.example/")
                .callFactory(SingletonUtils.getCallFactory("nvnetwork"))
                .addInterceptor(new BaIntercepter(netConfig.getAppKey(), netConfig.getAppSecret()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(IElsaResourceService.class);

        this.netConfig = netConfig;
    }

    @Override
    public Call<ResponseBody> queryTags(Map<String, Object> params) {

        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "e6c924fdf1be399d3627b1fd88d07efa", 4611686018427387904L)) {
            return (Call<ResponseBody>) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "e6c924fdf1be399d3627b1fd88d07efa");
        }
        // Writes into the caller's map, so it must be mutable, and existing appId or businessId
        // keys are overwritten. Example: {page=1} becomes {page=1, appId=…, businessId=…} before
        // the call is created.
        if (netConfig != null) {
            params.put("appId", netConfig.getAppId());
            params.put("businessId", netConfig.getBusinessId());
        }
        // Returns an unexecuted Call; the caller decides whether to execute or enqueue it.
        return service.queryTags(params);
    }

    @Override
    public Call<ResponseBody> queryResources(Map<String, Object> params) {

        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "b5baef3dcbba6e55dbfc99784caf357e", 4611686018427387904L)) {
            return (Call<ResponseBody>) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "b5baef3dcbba6e55dbfc99784caf357e");
        }
        // Same in-place enrichment as queryTags, with the same need for a mutable map.
        if (netConfig != null) {
            params.put("appId", netConfig.getAppId());

            params.put("businessId", netConfig.getBusinessId());
        }

        return service.queryResources(params);
    }
}
