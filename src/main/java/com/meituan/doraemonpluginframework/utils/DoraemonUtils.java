/*
 * Static helpers for merging maps, null-safe emptiness checks and rewriting a Uri's query string.
 * appendQueryParameters relies on the emptiness checks. Both merging methods log each key that is
 * overwritten through PluginLogger.logWarn. Each method first offers the call to PatchProxy.
 */
package com.meituan.doraemonpluginframework.utils;

import android.net.Uri;

import com.meituan.doraemonpluginframework.sdk.PluginLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 工具类
 *
 */
public final class DoraemonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将参数map1与map2合并到新的map中返回（key相同时map2的值覆盖map1的值）
     *
     * @param map1       被覆盖的参数map
     * @param map2       覆盖参数map
     */
    public static <K, V> Map<K, V> mergeMaps(Map<K, V> map1, Map<K, V> map2) {
        if (PatchProxy.isSupport(new Object[]{map1, map2}, null, changeQuickRedirect, true, "0732e7d914c4ea51187c6b7acf778b78", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{map1, map2}, null, changeQuickRedirect, true, "0732e7d914c4ea51187c6b7acf778b78");
        }
        // Always returns a new HashMap, even when both inputs are null, so callers never get null
        // or either input back.
        HashMap hashMap = new HashMap();
        if (map1 != null) {
            hashMap.putAll(map1);
            if (map2 != null) {
                // Keys of map2 overwrite those of map1 after a warning. For example, {a=1,b=2}
                // merged with {b=3} gives {a=1,b=3} with one warning for b.
                for (Object key : map2.keySet()) {
                    Object value = map2.get(key);
                    if (hashMap.containsKey(key)) {
                        PluginLogger.logWarn("Utils", "merge: key(" + key + ")对应旧value(" + hashMap.get(key) + ")会被新value(" + value + ")覆盖");
                    }
                    hashMap.put(key, value);
                }
            }
        } else if (map2 != null) {
            // With map1 null, map2 is copied without warnings because nothing can be overwritten.
            hashMap.putAll(map2);
        }
        return hashMap;
    }

    public static boolean isMapEmpty(Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "1ffc39ea5a6d9158a922eca5f5a76114", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "1ffc39ea5a6d9158a922eca5f5a76114")).booleanValue();
        }
        return map == null || map.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, true, "0737265f45219cfc1b2e9932f486fc71", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, true, "0737265f45219cfc1b2e9932f486fc71")).booleanValue();
        }
        return collection == null || collection.isEmpty();
    }

    /**
     * 设置uri的query部分（queryParameterName值相同就覆盖）
     *
     */
    public static Uri appendQueryParameters(Uri uri, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{uri, map}, null, changeQuickRedirect, true, "a47f04626bfb0fb9ab410e516cc98bdb", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uri, map}, null, changeQuickRedirect, true, "a47f04626bfb0fb9ab410e516cc98bdb");
        }
        // A null uri, or a null or empty map, returns the input uri unchanged.
        if (uri == null || isMapEmpty(map) || uri == null) {
            return uri;
        }
        // getQueryParameterNames yields each name once and getQueryParameter returns its first
        // value, so a repeated name such as a=1&a=2 keeps only a=1.
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (!isCollectionEmpty(queryParameterNames)) {
            for (String next : queryParameterNames) {
                String queryParameter = uri.getQueryParameter(next);
                // Existing query values are written into the caller's map, which is mutated and so
                // must support put. Names already in the map keep the map's value.
                if (!map.containsKey(next)) {
                    map.put(next, queryParameter);
                } else {
                    PluginLogger.logWarn("Utils", "appendUriQueryParameters: queryParameterName(" + next + ")对应旧queryParameter(" + queryParameter + ")会被新queryParameter(" + ((String) map.get(next)) + ")覆盖");
                }
            }
        }
        Uri.Builder buildUpon = uri.buildUpon();
        // The query is cleared and rebuilt from the map alone, in the map's iteration order. For
        // example, x?a=1&b=2 with map {b=9} ends with a=1 and b=9, after one warning for b.
        buildUpon.clearQuery();
        for (String next2 : map.keySet()) {
            buildUpon.appendQueryParameter(next2, (String) map.get(next2));
        }
        return buildUpon.build();
    }
}
