/*
 * Resolves prefetch placeholders that refer to the query string of one URL. `supports` accepts the
 * key "query" or any key starting with "query.". `resolve` parses the URL's query into a map on
 * its first call and reuses that map afterwards. A "query.x" key returns the value of parameter x,
 * while "query" returns the raw query string.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchValueProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class QueryPrefetchProvider extends PrefetchValueProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parsed parameters, filled lazily by the first `resolve` call.
     */
    private Map<String, String> queryMap;
    private String url;

    public QueryPrefetchProvider(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7c9a5d1a52d55de6fbbe6f161789cdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7c9a5d1a52d55de6fbbe6f161789cdb");
        } else {
            this.url = url;
        }
    }

    @Override
    public boolean supports(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9648ae851f63c29489350733bed3429", 4611686018427387904L)) {
            // A null key is rejected. "query.id" and "query" are accepted, but "queryX" is not,
            // because the prefix needs the dot.
            return (key != null && key.startsWith("query.")) || TextUtils.equals(key, "query");
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9648ae851f63c29489350733bed3429")).booleanValue();
    }

    @Override
    public Object resolve(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf0717ff2d443a290421cd8a78b7a582", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf0717ff2d443a290421cd8a78b7a582");
        }
        // The parse runs once per provider, on the first `resolve` call, whatever key is passed.
        if (this.queryMap == null) {
            this.queryMap = PathUtils.parseQuery(this.url);
        }
        String queryKey = extractQueryKey(key);
        // For "query.id", the map's value for "id" is returned, or null if the parameter is
        // absent. If the map is null, a "query.x" key falls through and ends with null.
        if (queryKey != null && this.queryMap != null) {
            return this.queryMap.get(queryKey);
        }
        // The bare key "query" has no parameter name, so it is answered with the whole query
        // string instead of a map lookup.
        if (TextUtils.equals(key, "query")) {
            return PathUtils.getQuery(this.url);
        }
        return null;
    }

    private String extractQueryKey(@NonNull String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d7fb41c7aecbb21b2b23206e32ca721", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d7fb41c7aecbb21b2b23206e32ca721");
        } else if (key != null && key.startsWith("query.")) {
            // strip the "query." prefix
            return key.substring(6);
        } else {
            return null;
        }
    }
}
