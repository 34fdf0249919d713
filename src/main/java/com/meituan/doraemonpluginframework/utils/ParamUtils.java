/*
 * Static helpers for combining maps and rewriting a URI's query. merge builds a fresh map in which
 * patch entries override base entries. appendQueryParameters folds the URI's own parameters into
 * the caller's map and then rebuilds the query from that map. Both log a warning through
 * PluginLogger when a value is overridden, and the two emptiness checks treat null like empty.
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
 * 参数工具类
 */
public final class ParamUtils {
    // <editor-fold desc="Find">
    public static ChangeQuickRedirect changeQuickRedirect;
    // </editor-fold>

    /**
     * 合并两个Map
     */
    public static <K, V> Map<K, V> merge(Map<K, V> base, Map<K, V> patch){
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {base, patch }, null,
                changeQuickRedirect, true, "0732e7d914c4ea51187c6b7acf778b78", 4611686018427387904L)) {
            return (Map)PatchProxy.accessDispatch(new Object[] {base, patch }, null,
                    changeQuickRedirect, true, "0732e7d914c4ea51187c6b7acf778b78");
        }
        // </editor-fold>
        Map<K, V> result = new HashMap<>();
        if (base != null){
            result.putAll(base);
            if (patch != null){
                for (K key : patch.keySet()) {
                    V value = patch.get(key);
                    // The patch value wins on a shared key: base {a=1,b=2} with patch {b=3} gives
                    // {a=1,b=3} and one warning for b.
                    if (result.containsKey(key)){
                        PluginLogger.logWarn("Utils",
                                "merge: key(" + key + ")对应旧value(" + result.get(key) + ")会被新value(" + value + ")覆盖");
                    }
                    result.put(key, value);
                }
            }
        } else {
            if (patch != null){
                result.putAll(patch);
            }
        }
        return result;
    }

    /**
     * 判断Map是否为null或空
     */
    public static boolean isMapEmpty(Map map) {
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {map }, null,
                changeQuickRedirect, true, "1ffc39ea5a6d9158a922eca5f5a76114", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] {map }, null,
                    changeQuickRedirect, true, "1ffc39ea5a6d9158a922eca5f5a76114");
        }
        // </editor-fold>
        return map == null || map.isEmpty();
    }

    /**
     * Uses the same null-or-empty rule as isMapEmpty and is applied here to the URI's set of
     * parameter names.
     */
    public static boolean isCollectionEmpty(Collection collection) {
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {collection }, null,
                changeQuickRedirect, true, "0737265f45219cfc1b2e9932f486fc71", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] {collection }, null,
                    changeQuickRedirect, true, "0737265f45219cfc1b2e9932f486fc71");
        }
        // </editor-fold>
        return collection == null || collection.isEmpty();
    }

    public static Uri appendQueryParameters(Uri uri, Map<String, String> queryParametersMap) {
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {uri, queryParametersMap }, null,
                changeQuickRedirect, true, "a47f04626bfb0fb9ab410e516cc98bdb", 4611686018427387904L)) {
            return (Uri)PatchProxy.accessDispatch(new Object[] {uri, queryParametersMap }, null,
                    changeQuickRedirect, true, "a47f04626bfb0fb9ab410e516cc98bdb");
        }
        // </editor-fold>
        if (uri == null || isMapEmpty(queryParametersMap)) {
            return uri;
        }

        // 合并queryParametersMap
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (!isCollectionEmpty(queryParameterNames)) {
                for (String queryParameterName : queryParameterNames) {
                    String queryParameter = uri.getQueryParameter(queryParameterName);
                    // Map entries take priority over the URI: for ?a=1&b=2 and map {b=9}, a=1 is
                    // added and b stays 9. The caller's map itself gains these entries, and
                    // getQueryParameter yields only the first value of a repeated name.
                    if (!queryParametersMap.containsKey(queryParameterName)) {
                        queryParametersMap.put(queryParameterName, queryParameter);
                    } else {
                        PluginLogger.logWarn("Utils",
                                "appendUriQueryParameters: queryParameterName(" + queryParameterName
                                        + ")对应旧queryParameter(" + queryParameter
                                        + ")会被新queryParameter(" + queryParametersMap.get(queryParameterName) + ")覆盖");
                    }
                }
            }
        }

        Uri.Builder builder = uri.buildUpon();
        // Clearing the query and re-appending from the merged map keeps each name once; the new
        // order follows the map's iteration order, not the original URI.
        builder.clearQuery();
        for (String queryParameterName : queryParametersMap.keySet()) {
            builder.appendQueryParameter(queryParameterName, queryParametersMap.get(queryParameterName));
        }
        return builder.build();
    }
}
