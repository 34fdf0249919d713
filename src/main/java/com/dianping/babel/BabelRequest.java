/*
 * Holds the parameters of one request: key, URL, headers, timeout, body stream and cache policy,
 * all set once in the constructor. Only the cache policy and the key are readable here, and the
 * key is returned as the Identifiable identifier.
 */
package com.dianping.babel;

import com.dianping.dataservice.Identifiable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.HashMap;

public class BabelRequest implements Identifiable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;
    private String url;
    private HashMap<String, String> headers;
    private long timeout;
    private InputStream stream;
    private com.dianping.babel.cache.CachePolicy cache;

    public BabelRequest(String key, String url, HashMap<String, String> headers, long timeout, InputStream stream, com.dianping.babel.cache.CachePolicy cache) {
        Object[] objArr = {key, url, headers, new Long(timeout), stream, cache};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect through changeQuickRedirect, the patched code handles
        // construction and the assignments below are skipped, leaving every field at its default
        // value.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "520176d8f6930564befbaa2cbbb5e673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "520176d8f6930564befbaa2cbbb5e673");
            return;
        }
        this.key = key;
        this.url = url;
        this.headers = headers;
        this.timeout = timeout;
        this.stream = stream;
        this.cache = cache;
    }

    public com.dianping.babel.cache.CachePolicy getCache() {
        return cache;
    }

    @Override
    public String getIdentifier() {
        return key;
    }
}
