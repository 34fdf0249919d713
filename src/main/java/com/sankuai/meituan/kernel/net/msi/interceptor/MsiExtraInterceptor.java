/*
 * Tags the current request with a description of the MSI API call that issued it, then lets the
 * request continue unchanged. The constructor stores the ApiRequest and key. Each intercept call
 * first writes these into the extras map of the RetrofitExt singleton under "msi_extra", and only
 * then proceeds down the chain. The response comes back untouched.
 */
package com.sankuai.meituan.kernel.net.msi.interceptor;

import com.meituan.msi.api.ApiRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ext.RetrofitExt;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MsiExtraInterceptor implements Interceptor2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the api name, referrer, source and scope values copied into the extras. It must be
     * non-null whenever the extras map exists, because its getters are called there.
     */
    private ApiRequest request;
    private String apiKey;

    public MsiExtraInterceptor(ApiRequest request, String apiKey) {
        if (PatchProxy.isSupport(new Object[]{request, apiKey}, this, changeQuickRedirect, false, "f2c02bc2f6a0a6aadcfe24405f0fa8da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, apiKey}, this, changeQuickRedirect, false, "f2c02bc2f6a0a6aadcfe24405f0fa8da");
            return;
        }
        this.request = request;
        this.apiKey = apiKey;
    }

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "0be78d25eb1adbb40a0339a91c5ea53a", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "0be78d25eb1adbb40a0339a91c5ea53a");
        } else {
            // The extras are written before proceed so that interceptors and the network layer
            // further down can read them while handling this request.
            addMsiExtra(RetrofitExt.getInstance(), request, apiKey);
            return chain.proceed(chain.request());
        }
    }


    // Attaches the MSI api description to the shared extras map of the current request
    private void addMsiExtra(RetrofitExt ext, ApiRequest request, String apiKey) {
        if (PatchProxy.isSupport(new Object[]{ext, request, apiKey}, this, changeQuickRedirect, false, "fac3acb763d51fffa56bdd9ee5d311dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ext, request, apiKey}, this, changeQuickRedirect, false, "fac3acb763d51fffa56bdd9ee5d311dd");
            return;
        }
        // A null RetrofitExt or a null extras map skips the tagging silently, and the request
        // still proceeds.
        if (ext != null) {
            Map<String, Object> map = ext.getExtras();
            if (map != null) {
                // LinkedHashMap keeps the entries in insertion order: api_key, api_name,
                // bundle_name, env, scope.
                Map<String, Object> extra = new LinkedHashMap<>(8);
                extra.put("api_key", apiKey);
                extra.put("api_name", request.getName());
                extra.put("bundle_name", request.getReferrer());
                extra.put("env", request.getSource());
                extra.put("scope", request.getScope());
                // Replaces any "msi_extra" entry already present in the shared map, so the map
                // holds the values of the most recent call.
                map.put("msi_extra", extra);
            }
        }
    }
}
