/*
 * Hands out ApiRetrofitClient instances, reusing one per combination of business key, baseUrl and
 * interceptor class names through a small LRU cache. getClient is the no-key, no-interceptor case
 * of getOrCreateClient. That method builds the cache key and either returns a hit or creates and
 * stores a new client. Both are synchronized on the class, so the lookup and the insert happen as
 * one step and concurrent callers with the same key get one client.
 */
package com.meituan.poi.video.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import com.sankuai.meituan.retrofit2.Interceptor2;

public class ApiClientCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds at most four clients, counted as entries; adding a fifth distinct key evicts the least
     * recently used one, which is rebuilt on its next request.
     */
    private static LruCache<String, ApiRetrofitClient> clientCache =
            new LruCache<String, ApiRetrofitClient>(4);

    /**
     * 从缓存中获取一个Client，存在则返回，不存在则创建Client返回。
     */
    public static synchronized ApiRetrofitClient getClient(Context context, String baseUrl) {
        Object[] objArr = {context, baseUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "607ed7f89db83210b7ecafeeba5c5f89", 4611686018427387904L)) {
            return (ApiRetrofitClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "607ed7f89db83210b7ecafeeba5c5f89");
        }
        return getOrCreateClient(context, (String) null, baseUrl, (List<Interceptor2>) null);
    }

    /**
     * 根据关键字获取一个Client，不存在则创建。
     *
     * @param context  上下文
     * @param key      业务关键字，非空时参与缓存key，相同baseUrl按key区分Client。
     * @param baseUrl  Api服务器地址。
     * @param services 附加列表，其元素类名参与缓存key。
     * @return Client实例
     */
    public static synchronized ApiRetrofitClient getOrCreateClient(Context context, final String key,
                                                                   final String baseUrl, final List<Interceptor2> services) {
        Object[] objArr = {context, key, baseUrl, services};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1c2549aea281c698b5d2db55d7c92abf", 4611686018427387904L)) {
            return (ApiRetrofitClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1c2549aea281c698b5d2db55d7c92abf");
        }
        final List<Interceptor2> customInterceptors = new ArrayList<>();
        String api;
        if (TextUtils.isEmpty(key)) {
            api = baseUrl;
        } else {
            // Example: key "feed" and baseUrl "B" give "feed_B"; with services of classes X and Y
            // the final key becomes "feed_B_X_Y_".
            api = String.format("%s_%s", key, baseUrl);
        }
        String customerStr = describeTypes(customInterceptors);
        String servicesStr = describeTypes(services);
        if (!TextUtils.isEmpty(customerStr)) {
            api = String.format("%s_%s", api, customerStr);
        }
        if (!TextUtils.isEmpty(servicesStr)) {
            api = String.format("%s_%s", api, servicesStr);
        }
        // A hit returns the client built on the first request for this key, with that request's
        // interceptor instances; instances of the same classes passed later are not used.
        ApiRetrofitClient cacheClient = clientCache.get(api);
        if (null == cacheClient) {
            cacheClient = ApiRetrofitClient.create(context, baseUrl, customInterceptors, services);
            clientCache.put(api, cacheClient);
        }
        return cacheClient;
    }

    /**
     * Joins simple class names, each followed by an underscore; null gives null and an empty list
     * gives an empty string, neither adding to the key, and an anonymous class contributes only
     * the underscore.
     */
    private static String describeTypes(List<Interceptor2> interceptors) {
        Object[] objArr = {interceptors};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "85e25fd15b4b347f79538fd0ea9f409b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "85e25fd15b4b347f79538fd0ea9f409b");
        }
        if (interceptors == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Interceptor2 service : interceptors) {
            sb.append(service.getClass().getSimpleName()).append("_");
        }
        return sb.toString();
    }
}
