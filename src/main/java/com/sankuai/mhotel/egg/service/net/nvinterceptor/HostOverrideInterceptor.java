package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import android.content.SharedPreferences;
import android.util.Log;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.google.gson.Gson;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.squareup.okhttp.HttpUrl;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;

public class HostOverrideInterceptor implements RxInterceptor {
    /**
     * Source of the "host" JSON for intercept, set by the constructor and read again on every
     * request, so a changed mapping takes effect from the next request on.
     */
    private SharedPreferences preferences;
    public static ChangeQuickRedirect changeQuickRedirect;
    public HostOverrideInterceptor(SharedPreferences preferences) {
        // If PatchProxy.isSupport is true, the call goes to accessDispatch and the assignment in
        // the else branch does not run.
        if (PatchProxy.isSupport(new Object[]{preferences}, this, changeQuickRedirect, false, "076adb95c6453e6094a8a4092e49153d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{preferences}, this, changeQuickRedirect, false, "076adb95c6453e6094a8a4092e49153d");
        } else {
            this.preferences = preferences;
        }
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "722a3be08182156319373f046b950c87", 4611686018427387904L)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "722a3be08182156319373f046b950c87");
        }
        Request request = chain.request();
        // The empty default covers a missing key and skips all rewriting.
        String hostMapJson = preferences.getString("host", "");

        if (!"".equals(hostMapJson)) {
            Gson gson = new Gson();
            // Gson parses into a raw HashMap; malformed JSON makes fromJson throw, and nothing
            // here catches it.
            HashMap<String, String> hostMapData = gson.fromJson(hostMapJson, HashMap.class);
            if (hostMapData != null && hostMapData.keySet().size() > 0) {
                HttpUrl httpUrl = HttpUrl.parse(request.url());
                String originUrl = httpUrl.toString();
                String originHost = httpUrl.host();
                // Matching is exact on the parsed host, which excludes the port, so a key such as
                // "a.com:8080" never matches and each subdomain needs its own entry.
                if (hostMapData.containsKey(originHost)) {
                    String ip = hostMapData.get(originHost);
                    String newUrl = replaceHost(originUrl, httpUrl.host(), ip);
                    Log.d("DevHostInterceptor", newUrl);
                    request = request.newBuilder().url(newUrl).build();
                }
            }
        }

        return chain.proceed(request);
    }

    /**
     * Same lookup and rewrite as intercept, but for the retrofit2 chain and with the map read from
     * MCCacheManager's default storage under "host"; an IOException from proceeding the chain
     * propagates to the caller.
     */
    public static Response2 interceptRetrofit(SharedPreferences preferences, Interceptor2.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{preferences, chain}, null, changeQuickRedirect, true, "19bf4ae9a63b4ca0022d018d53307f20", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(new Object[]{preferences, chain}, null, changeQuickRedirect, true, "19bf4ae9a63b4ca0022d018d53307f20");
        }
        com.sankuai.meituan.retrofit2.Request request = chain.request();
        String hostMapJson = MCCacheManager.getDefaultInstance().getStorage("host", "");

        if (!"".equals(hostMapJson)) {
        Gson gson = new Gson();
        HashMap<String, String> hostMapData = gson.fromJson(hostMapJson, HashMap.class);
        if (hostMapData != null && hostMapData.keySet().size() > 0) {
                HttpUrl httpUrl = HttpUrl.parse(request.url());
                String originUrl = httpUrl.toString();
                String originHost = httpUrl.host();
                if (hostMapData.containsKey(originHost)) {
                    String ip = hostMapData.get(originHost);
                    String newUrl = replaceHost(originUrl, httpUrl.host(), ip);
                    Log.d("DevHostInterceptor", newUrl);
                    request = request.newBuilder().url(newUrl).build();
                }
            }
        }
        return chain.proceed(request);
    }

    /**
     * Returns url with the first match of hostToReplace swapped for replacement; any null argument
     * is only logged, and url then comes back as it was (null if url is null).
     */
    public static String replaceHost(String url, String hostToReplace, String replacement) {
        if (PatchProxy.isSupport(new Object[]{url, hostToReplace, replacement}, null, changeQuickRedirect, true, "c85313540ed148ddf4f3044ca83b771d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, hostToReplace, replacement}, null, changeQuickRedirect, true, "c85313540ed148ddf4f3044ca83b771d");
        }
        if (url == null) {
            Log.e("TAG", "URL NULL");
        }
        if (hostToReplace == null) {
            Log.e("TAG", "host NULL");
        }
        if (replacement == null) {
            Log.e("TAG", "ip NULL");
        }

        return (url != null && hostToReplace != null && replacement != null) ? url.replaceFirst(hostToReplace, replacement) : url;
    }
}
