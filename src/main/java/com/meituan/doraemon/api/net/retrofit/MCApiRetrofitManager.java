/*
 * Hands out MCApiRetrofit instances and reuses one for each combination of channel, base URL and
 * interceptor classes through a small LRU cache. Each lookup first gathers environment
 * interceptors from APIEnviroment. It then builds a string key from those and the caller's
 * interceptors, and constructs a new client only on a miss. Both entry points are synchronized on
 * the class, so the cache check and insert happen together and concurrent callers for one key get
 * one instance.
 */
package com.meituan.doraemon.api.net.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MCApiRetrofitManager {

    /**
     * At most four clients are kept; a fifth distinct key evicts the least recently used one,
     * which is rebuilt if it is requested again.
     */
    private static final int MAX_SIZE = 4;
    private static LruCache<String, MCApiRetrofit> mApiRetrofitCache = new LruCache<>(MAX_SIZE);
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shortcut with no channel and no caller interceptors. The key is then the base URL plus any
     * environment interceptor names, e.g. "u" when the environment adds none.
     */
    public synchronized static MCApiRetrofit getRetrofit(Context context, String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{context, baseUrl}, null, changeQuickRedirect, true, "aadbf46844cc4a4e862db386b87cff57", 4611686018427387904L)) {
            return (MCApiRetrofit) PatchProxy.accessDispatch(new Object[]{context, baseUrl}, null, changeQuickRedirect, true, "aadbf46844cc4a4e862db386b87cff57");
        }
        return getRetrofit(context, null, baseUrl, null);
    }

    public synchronized static MCApiRetrofit getRetrofit(Context context, String channel, String baseUrl, List<Interceptor2> interceptors) {
        if (PatchProxy.isSupport(new Object[]{context, channel, baseUrl, interceptors}, null, changeQuickRedirect, true, "1c8257956dd65b81ed763e6e3b726be6", 4611686018427387904L)) {
            return (MCApiRetrofit) PatchProxy.accessDispatch(new Object[]{context, channel, baseUrl, interceptors}, null, changeQuickRedirect, true, "1c8257956dd65b81ed763e6e3b726be6");
        }
        // Starts as the bare base URL; the steps below may prefix the channel and append
        // interceptor names.
        String cacheKey = baseUrl;
        List<Interceptor2> finalInterceptors = new ArrayList<>();

        // Environment interceptors are collected in a fixed order: the debug host interceptor,
        // then the channel's MCRequestInterceptor list, then the channel's generic list. That
        // order becomes the chain order inside MCApiRetrofit.
        APIEnviroment env = APIEnviroment.getInstance();
        Interceptor2 debugHostInterceptor = env.getDebugHostInterceptor();
        if (debugHostInterceptor != null) {
            finalInterceptors.add(debugHostInterceptor);
        }

        Map<String, MCRequestInterceptor> requestInterceptorMap = env.getChannelRequestInterceptor();
        if (requestInterceptorMap != null && !requestInterceptorMap.isEmpty()) {
            // Channel interceptors apply only when a non-empty channel is given and the map has an
            // entry for it.
            if (!TextUtils.isEmpty(channel)) {
                MCRequestInterceptor mcRequestInterceptor = requestInterceptorMap.get(channel);
                if (mcRequestInterceptor != null) {
                    List<Interceptor2> requestInterceptors = mcRequestInterceptor.getInterceptors();
                    if (requestInterceptors != null && !requestInterceptors.isEmpty()) {
                        finalInterceptors.addAll(requestInterceptors);
                    }
                }
            }
        }

        // Called even when channel is null or empty; an empty or null result adds nothing.
        List<Interceptor2> interceptor2List = env.getRequestInterceptorList(channel);
        if (!CollectionUtils.isEmpty(interceptor2List)) {
            finalInterceptors.addAll(interceptor2List);
        }

        // The cache key combines channel, base URL and the interceptor class names
        if (!TextUtils.isEmpty(channel)) {
            // Example: channel "c", base URL "u", environment interceptors A and B, custom
            // interceptor D gives "c_u_A_B__D_", with fully qualified class names.
            cacheKey = String.format("%s_%s", channel, baseUrl);
        }
        // The key uses fully qualified class names, so distinct anonymous classes give distinct
        // keys. Two instances of the same class share one cached entry.
        String interceptorStr = interceptors2Str(finalInterceptors);
        // interceptors2Str returns null for a null list and an empty string for an empty one; the
        // isEmpty checks below skip both, so the two give the same key.
        String customInterceptorStr = interceptors2Str(interceptors);
        if (!TextUtils.isEmpty(interceptorStr)) {
            cacheKey = String.format("%s_%s", cacheKey, interceptorStr);
        }

        if (!TextUtils.isEmpty(customInterceptorStr)) {
            cacheKey = String.format("%s_%s", cacheKey, customInterceptorStr);
        }
        // A hit returns the cached client whatever context is passed; context only matters for the
        // first build under a key.
        MCApiRetrofit apiRetrofit = mApiRetrofitCache.get(cacheKey);
        if (apiRetrofit == null) {
            // Environment interceptors go in as the main list and the caller's as the second list,
            // which MCApiRetrofit adds only when it uses the default raw call factory.
            apiRetrofit = MCApiRetrofit.getInstance(context, baseUrl, finalInterceptors, interceptors);
            mApiRetrofitCache.put(cacheKey, apiRetrofit);
        }
        return apiRetrofit;
    }

    /**
     * Joins fully qualified class names, each followed by "_"; e.g. [com.x.A, com.x.B] gives
     * "com.x.A_com.x.B_".
     */
    private static String interceptors2Str(List<Interceptor2> interceptors2) {
        if (PatchProxy.isSupport(new Object[]{interceptors2}, null, changeQuickRedirect, true, "50551f30ef7a2bd1cc42a86cc56ee9a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{interceptors2}, null, changeQuickRedirect, true, "50551f30ef7a2bd1cc42a86cc56ee9a6");
        }
        if (interceptors2 == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Interceptor2 interceptor2 : interceptors2) {
            sb.append(interceptor2.getClass().getName()).append("_");
        }
        return sb.toString();
    }
}
