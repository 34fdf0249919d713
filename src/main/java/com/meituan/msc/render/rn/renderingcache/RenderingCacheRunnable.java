/*
 * Wraps one RenderingCacheLx so that handing it to the static RenderingCacheLx.addCacheData can be
 * passed around and run later as a Runnable.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderingCacheRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final RenderingCacheLx cache;

    public RenderingCacheRunnable(RenderingCacheLx cache) {
        this.cache = cache;
    }

    /**
     * Builds a new wrapper on each call.
     */
    public static Runnable create(RenderingCacheLx cache) {
        Object[] objArr = {cache};
        ChangeQuickRedirect changeQuickRedirect = RenderingCacheRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "50e554b3356171f1ee6af617ce5091f2", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "50e554b3356171f1ee6af617ce5091f2");
        }
        return new RenderingCacheRunnable(cache);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RenderingCacheRunnable.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e100b97e48dd5f01265c3aa89dc149a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e100b97e48dd5f01265c3aa89dc149a7");
            return;
        }
        // The held cache is passed on when run, on whatever thread calls run.
        RenderingCacheLx.addCacheData(cache);
    }
}
