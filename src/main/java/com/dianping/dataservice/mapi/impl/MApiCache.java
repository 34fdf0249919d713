/*
 * Adapts the DataCache interface onto a NetworkCache, but reading and asynchronous execution do
 * nothing. exec and abort cast the tag holder to HttpRequest and forward to empty methods, and
 * execSync returns whatever readCache gives, which is null. Only clear reaches the wrapped
 * NetworkCache.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.TagHolder;
import com.dianping.dataservice.cache.DataCache;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse2;
import com.dianping.nvnetwork.cache.NetworkCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 本地缓存接口实现类，已废弃，读写方法均为空实现
 */
@Deprecated
public class MApiCache implements DataCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The wrapped store is used only by clear, and a null value turns clear into a no-op.
     */
    private NetworkCache cache;

    public MApiCache(NetworkCache cache) {
        Object[] objArr = {cache};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the call is dispatched there
        // and the assignment below is skipped, leaving cache null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da344d8ca2495d3e6559093cac69196a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da344d8ca2495d3e6559093cac69196a");
            return;
        }
        this.cache = cache;
    }

    @Override
    public void exec(TagHolder tagHolder, DataListener dataListener) {
        // The cast is unchecked, so a TagHolder that is not an HttpRequest throws
        // ClassCastException here.
        execCached((HttpRequest) tagHolder, dataListener);
    }

    public void execCached(HttpRequest httpRequest, DataListener<HttpRequest, HttpResponse2> dataListener) {
    }

    public void abortCached(HttpRequest httpRequest, DataListener<HttpRequest, HttpResponse2> dataListener, boolean z) {
    }

    @Override
    public DataResponse execSync(TagHolder tagHolder) {
        // This always yields null because readCache returns null, so synchronous callers never get
        // a cached response.
        return readCache((HttpRequest) tagHolder);
    }

    public HttpResponse2 readCache(HttpRequest httpRequest) {
        return null;
    }

    @Override
    public void abort(TagHolder tagHolder, DataListener dataListener, boolean z) {
        abortCached((HttpRequest) tagHolder, dataListener, z);
    }

    @Override
    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "910f669f63f99a5c747f0758f788dad4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "910f669f63f99a5c747f0758f788dad4");
            return;
        }
        NetworkCache networkCache = this.cache;
        if (networkCache != null) {
            networkCache.clear();
        }
    }
}
