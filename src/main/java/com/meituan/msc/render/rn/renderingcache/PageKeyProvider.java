/*
 * Supplies CacheFileModule with a root path taken from one RenderingCacheRenderer's cache id. The
 * renderer is captured at creation, and each getRootPath call asks
 * RenderingCacheRenderer.getCacheId again, so the path follows whatever id the renderer holds at
 * that moment.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageKeyProvider implements CacheFileModule.RootPathProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CacheFileModule.RootPathProvider create(final RenderingCacheRenderer session) {
        Object[] objArr = {session};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "87bc5ce8e553b7bd77af0a0570168417", 4611686018427387904L)) {
            return (CacheFileModule.RootPathProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "87bc5ce8e553b7bd77af0a0570168417");
        }
        return new PageKeyProvider(session);
    }

    private final RenderingCacheRenderer session;

    public PageKeyProvider(RenderingCacheRenderer session2) {
        this.session = session2;
    }

    @Override
    public String getRootPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6467215d0f3939b697adbde1c3c4aaf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6467215d0f3939b697adbde1c3c4aaf");
        }
        // Nothing is cached in this object, so any change in the renderer's id shows up on the
        // next call.
        return RenderingCacheRenderer.getCacheId(this.session);
    }
}
