/*
 * Hands out MCApiRetrofit instances from a small LRU cache, so callers asking for the same
 * channel, base URL and interceptor classes share one instance. getRetrofit gathers Interceptor2s
 * from the channel's registered MCRequestInterceptor, from the caller and, in debug mode, from the
 * debug host interceptor. It then derives a cache key from the channel, the base URL and those
 * interceptors' class names. Both public methods are synchronized on the class, so cache lookups
 * and inserts never interleave.
 */
package com.meituan.doraemon.net.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.debug.MCDebug;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MCApiRetrofitManager {
    private static final int MAX_SIZE = 4;
    /**
     * Holds at most four entries; adding a fifth evicts the least recently used one, which is
     * rebuilt the next time it is requested.
     */
    private static LruCache<String, MCApiRetrofit> mApiRetrofitCache = new LruCache<>(MAX_SIZE);
    public static ChangeQuickRedirect changeQuickRedirect;

    public synchronized static MCApiRetrofit getRetrofit(Context context, String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{context, baseUrl}, null, changeQuickRedirect, true, "3d3cf1534371a84b9f13ae8afd212672", 4611686018427387904L)) {
            return (MCApiRetrofit) PatchProxy.accessDispatch(new Object[]{context, baseUrl}, null, changeQuickRedirect, true, "3d3cf1534371a84b9f13ae8afd212672");
        }
        // Passes no channel and no caller interceptors, so the key starts with baseUrl alone. It
        // still gains a suffix when the debug host interceptor is added.
        return getRetrofit(context,null,baseUrl,null);
    }

    public synchronized static MCApiRetrofit getRetrofit(Context context, String channel, String baseUrl, List<Interceptor2> interceptors){
        if (PatchProxy.isSupport(new Object[]{context, channel,baseUrl,interceptors}, null, changeQuickRedirect, true, "65d10cf172e7a483fcbe53945700d435", 4611686018427387904L)) {
            return (MCApiRetrofit) PatchProxy.accessDispatch(new Object[]{context, channel,baseUrl,interceptors}, null, changeQuickRedirect, true, "65d10cf172e7a483fcbe53945700d435");
        }
        // Interceptor2 order: channel interceptors registered in MCEnviroment, then the caller's,
        // then the debug host interceptor when debugging is on.
        List<Interceptor2> channelInterceptors = new ArrayList<>();
        Map<String, MCRequestInterceptor> channelInterceptorsMap = MCEnviroment.getChannelRequestInterceptor();
        // The channel registry is consulted only for a non-empty channel. An unknown channel, or a
        // registration with no interceptors, adds nothing.
        if(channelInterceptorsMap != null && !channelInterceptorsMap.isEmpty() && !TextUtils.isEmpty(channel)){
            MCRequestInterceptor mcRequestInterceptor = channelInterceptorsMap.get(channel);
            if (mcRequestInterceptor != null) {
                List<Interceptor2> requestInterceptors = mcRequestInterceptor.getInterceptors();
                if (requestInterceptors != null && !requestInterceptors.isEmpty()) {
                    channelInterceptors.addAll(requestInterceptors);
                }
            }
        }

        if(interceptors != null && !interceptors.isEmpty()) {
            channelInterceptors.addAll(interceptors);
        }

        if(MCDebug.isDebug() && MCDebug.getDebugAdapter()!=null && MCDebug.getDebugAdapter().getHostInterceptor() != null) {
            channelInterceptors.add(MCDebug.getDebugAdapter().getHostInterceptor());
        }

        String finalChannel = channel;
        if(!TextUtils.isEmpty(finalChannel)){
            // For channel "c1" and baseUrl "B" the key becomes "c1_B"; with an empty or null
            // channel it is just "B".
            finalChannel = String.format("%s_%s",finalChannel,baseUrl);
        }else{
            finalChannel = baseUrl;
        }

        // Interceptors count by fully qualified class name, so distinct anonymous classes give
        // distinct keys; different instances of one class share the cached instance.
        String interceptorsStr = interceptors2Str(channelInterceptors);
        if(!TextUtils.isEmpty(interceptorsStr)){
            // With interceptors of classes x.A and x.B the suffix is "x.A_x.B_", giving
            // "c1_B_x.A_x.B_". An empty list yields "", which adds no suffix.
            finalChannel = String.format("%s_%s",finalChannel,interceptorsStr);
        }

        MCApiRetrofit apiRetrofit = mApiRetrofitCache.get(finalChannel);
        if (apiRetrofit == null) {
            // On a miss, the new instance is built with this call's context and merged interceptor
            // list, then stored. On a hit, the caller's interceptor objects are ignored in favour
            // of those captured when the entry was created.
            apiRetrofit = MCApiRetrofit.getInstance(context, baseUrl, channelInterceptors);
            mApiRetrofitCache.put(finalChannel, apiRetrofit);
        }
        return apiRetrofit;
    }

    private static String interceptors2Str(List<Interceptor2> interceptors){
        if (PatchProxy.isSupport(new Object[]{interceptors}, null, changeQuickRedirect, true, "c265a2e5319a71c07c324f5cbe12b22d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{interceptors}, null, changeQuickRedirect, true, "c265a2e5319a71c07c324f5cbe12b22d");
        }
        // Returns null only for a null list; an empty list gives an empty string.
        if(interceptors == null) return null;
        StringBuilder sb = new StringBuilder();
        for (Interceptor2 interceptor : interceptors){
            sb.append(interceptor.getClass().getName());
            // Each class name is followed by "_", so a non-empty result always ends with an
            // underscore.
            sb.append("_");
        }
        return sb.toString();
    }
}
