/*
 * Keeps recent captured requests in a bounded LRU cache and hands each one out at most once. get
 * finds the first entry whose URL, query, header or body text contains the given path, removes it
 * from the cache and returns it.
 */
package com.meituan.doraemon.debugpanel.mock.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

public class MockNetworkCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds at most 70 entries, and adding a 71st evicts the least recently used one. LruCache
     * rejects null keys and values, so put needs both to be non-null.
     */
    private static LruCache<String, MockNetworkRequestData> requestCache = new LruCache<>(70);

    public static void put(String key, MockNetworkRequestData data) {
        if (PatchProxy.isSupport(new Object[]{key, data}, null, changeQuickRedirect, true,
                "84034cd4c174a1ccf697df66287e320f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, null, changeQuickRedirect, true,
                    "84034cd4c174a1ccf697df66287e320f");
            return;
        }
        requestCache.put(key, data);
    }

    public static MockNetworkRequestData get(@NonNull String urlPath) {
        if (PatchProxy.isSupport(new Object[]{urlPath}, null, changeQuickRedirect, true,
                "19dde3d3d6d11928cc117376f14fd37b", 4611686018427387904L)) {
            return (MockNetworkRequestData) PatchProxy.accessDispatch(new Object[]{urlPath}, null,
                    changeQuickRedirect, true, "19dde3d3d6d11928cc117376f14fd37b");
        }
        // Iterates over a copy ordered from least to most recently accessed. Removing from the
        // live cache inside the loop therefore leaves the iteration undisturbed, and the oldest
        // matching entry wins.
        Map<String, MockNetworkRequestData> maps = requestCache.snapshot();
        if (maps != null && maps.size() > 0) {
            Set<String> keys = maps.keySet();
            for (String urlKey : keys) {
                MockNetworkRequestData requestData = maps.get(urlKey);
                // Matching is by substring, field by field. The path /api/foo matches an
                // interceptorUrl of host/api/foo?id=1. An empty urlPath matches the first entry
                // with any field set. After a match is removed, a second get for the same path
                // returns null unless another entry also matches.
                if (!TextUtils.isEmpty(requestData.interceptorUrl) && requestData.interceptorUrl.contains(urlPath)) {
                    requestCache.remove(urlKey);
                    return requestData;
                } else if (requestData.query != null && requestData.query.toString().contains(urlPath)) {
                    requestCache.remove(urlKey);
                    return requestData;
                } else if (requestData.header != null && requestData.header.toString().contains(urlPath)) {
                    requestCache.remove(urlKey);
                    return requestData;
                } else if (requestData.body != null && requestData.body.toString().contains(urlPath)) {
                    requestCache.remove(urlKey);
                    return requestData;
                }
            }
        }
        return null;
    }
}
