/*
 * Routes each cache read and write to one of two ExpiringCache instances based on the request's
 * cache type. CRITICAL requests use the store created under "c0", and all other types use "c1".
 * Both caches are built lazily from the held Context, so a store that is never needed is never
 * created.
 */
package com.dianping.babel.cache;

import android.content.Context;

import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class CacheRouter implements CacheAccess {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept only so the stores can be created on demand.
     */
    private Context context;
    /**
     * Null until the first CRITICAL request; after that the same instance is reused.
     */
    private ExpiringCache primaryCache;
    private ExpiringCache secondaryCache;

    public CacheRouter(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68599d6adc94b272653739d6d795b531", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68599d6adc94b272653739d6d795b531");
            return;
        }
        this.context = context;
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads arriving
     * together share one cache instead of each creating a store.
     */
    private synchronized ExpiringCache getPrimaryCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "853978ce54ce4bf0a387eed0da798d7f", 4611686018427387904L)) {
            return (ExpiringCache) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "853978ce54ce4bf0a387eed0da798d7f");
        }
        if (this.primaryCache == null) {
            this.primaryCache = new ExpiringCache(CacheStoreFactory.createStore(this.context, "c0"));
        }
        return this.primaryCache;
    }

    /**
     * Same lazy pattern with store name "c1". It locks the same object as getPrimaryCache, so the
     * two never initialize at the same time.
     */
    private synchronized ExpiringCache getSecondaryCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad732ae874fd2ffd9f1256ab601c48fb", 4611686018427387904L)) {
            return (ExpiringCache) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad732ae874fd2ffd9f1256ab601c48fb");
        }
        if (this.secondaryCache == null) {
            this.secondaryCache = new ExpiringCache(CacheStoreFactory.createStore(this.context, "c1"));
        }
        return this.secondaryCache;
    }

    private CacheAccess selectCache(BabelRequest babelRequest) {
        Object[] objArr = {babelRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d7214d1799d4d178e2b2e1ec69841be", 4611686018427387904L)) {
            return (CacheAccess) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d7214d1799d4d178e2b2e1ec69841be");
        }
        // load and save both route through here, so a save and a later load for requests with the
        // same type hit the same store. A null cache type throws NullPointerException from the
        // switch.
        switch (babelRequest.getCacheType()) {
            case CRITICAL:
                return getPrimaryCache();
            // Every non-CRITICAL type lands here, including types that ExpiringCache treats as
            // always expired.
            default:
                return getSecondaryCache();
        }
    }

    @Override // com.dianping.babel.cache.CacheAccess
    public Observable<BabelResponse> load(BabelRequest babelRequest) {
        Object[] objArr = {babelRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b03be94666322c3f5ca64e6ae8cbfd26", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b03be94666322c3f5ca64e6ae8cbfd26");
        }
        // No caching logic of its own; freshness and eviction happen in the selected
        // ExpiringCache.
        return selectCache(babelRequest).load(babelRequest);
    }

    @Override // com.dianping.babel.cache.CacheAccess
    public boolean save(BabelRequest babelRequest, BabelResponse babelResponse) {
        Object[] objArr = {babelRequest, babelResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c39d09dc21a19012db03997cdc2d83c9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c39d09dc21a19012db03997cdc2d83c9")).booleanValue();
        }
        return selectCache(babelRequest).save(babelRequest, babelResponse);
    }
}
