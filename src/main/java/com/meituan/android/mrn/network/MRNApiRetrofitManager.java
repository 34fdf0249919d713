/*
 * Keeps one MRNApiRetrofit per key, built from an optional name and a base URL. Each instance is
 * created on first request with an interceptor list gathered from up to three sources. getRetrofit
 * is static and synchronized, so lookups and inserts into the shared HashMap happen one at a time.
 * Entries are never removed, so later calls with the same key get the first instance built,
 * whatever context they pass.
 */
package com.meituan.android.mrn.network;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.MRNStrategyProvider;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRNApiRetrofitManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each key to its instance. It is read and written only inside the synchronized
     * getRetrofit.
     */
    private static Map<String, MRNApiRetrofit> map;

    static {
        map = new HashMap();
    }

    public static synchronized MRNApiRetrofit getRetrofit(Context context, String str, String baseUrl) {
        Object[] objArr = {context, str, baseUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "be893f5e5f30b93ef2c37e4832b4d840", 4611686018427387904L)) {
            return (MRNApiRetrofit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "be893f5e5f30b93ef2c37e4832b4d840");
        }
        // Cache key combines both arguments when the first one is given
        String key = baseUrl;
        if (!TextUtils.isEmpty(str)) {
            // For example, str a with baseUrl b gives key a_b, while an empty or null str gives
            // key b.
            key = String.format("%s_%s", str, baseUrl);
        }
        MRNApiRetrofit retrofit = map.containsKey(key) ? map.get(key) : null;
        if (retrofit == null) {
            // Interceptors are appended in a fixed order: first the strategy manager's global
            // list, then the first service registered under str, then the provider's list for str.
            // Nothing removes duplicates.
            ArrayList arrayList = new ArrayList();
            MRNRequestInterceptor requestInterceptor = MRNStrategyManager.sharedInstance().getRequestInterceptor();
            if (requestInterceptor != null && requestInterceptor.getInterceptors() != null && requestInterceptor.getInterceptors().size() > 0) {
                arrayList.addAll(requestInterceptor.getInterceptors());
            }
            // ServiceLoader is consulted only for a non-empty str once it is loaded, and only the
            // first returned service contributes.
            if (!TextUtils.isEmpty(str) && ServiceLoader.isLoaded()) {
                List<MRNRequestInterceptor> services = ServiceLoader.loadServices(MRNRequestInterceptor.class, str);
                if (!CollectionUtils.isEmpty(services) && services.get(0) != null) {
                    arrayList.addAll(services.get(0).getInterceptors());
                }
            }
            // The provider is queried even when str is empty. A null interceptor or an empty list
            // adds nothing.
            MRNRequestInterceptor requestInterceptor2 = MRNStrategyProvider.instance().getRequestInterceptor(str);
            if (requestInterceptor2 != null) {
                List<Interceptor2> interceptors = requestInterceptor2.getInterceptors();
                if (!CollectionUtils.isEmpty(interceptors)) {
                    arrayList.addAll(interceptors);
                }
            }
            retrofit = MRNApiRetrofit.getInstance(context, baseUrl, arrayList);
            // The instance is cached before returning, so the next call with this key skips
            // building.
            map.put(key, retrofit);
        }
        return retrofit;
    }
}
