/*
 * Gives CacheFileModule a root path built from the cache key of one RenderingCacheRenderer. The
 * renderer is captured at creation, and each getRootPath call asks
 * RenderingCacheRenderer.getCacheKey afresh. Unlike PageKeyProvider, which reads getCacheId, this
 * provider keys files by the renderer's cache key.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderKeyProvider implements CacheFileModule.RootPathProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CacheFileModule.RootPathProvider create(final RenderingCacheRenderer renderer) {
        Object[] objArr = {renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "736e649476de9becd02397ada9e9e95d", 4611686018427387904L)) {
            return (CacheFileModule.RootPathProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "736e649476de9becd02397ada9e9e95d");
        }
        return new RenderKeyProvider(renderer);
    }

    private final RenderingCacheRenderer renderer;

    public RenderKeyProvider(RenderingCacheRenderer renderer2) {
        this.renderer = renderer2;
    }

    @Override
    public String getRootPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d6fccb3168de878122d265765bb2086", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d6fccb3168de878122d265765bb2086");
        }
        // Whatever getCacheKey returns, null included, is passed straight through as the root
        // path.
        return RenderingCacheRenderer.getCacheKey(this.renderer);
    }
}
