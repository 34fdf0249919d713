/*
 * Runnable that removes a renderer's cached view tree through
 * RenderingCacheApi.removeCacheViewTreeSafely. It carries no ApiContext, so unlike
 * RemoveCacheViewAndRespondTask it sends no response to a caller.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RemoveCacheViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RenderingCacheApi api;
    private final NativeRenderer renderer;

    public RemoveCacheViewTask(RenderingCacheApi api, NativeRenderer renderer) {
        this.api = api;
        this.renderer = renderer;
    }

    /**
     * Static factory typed as Runnable; when PatchProxy.isSupport reports a redirect,
     * accessDispatch supplies the result instead.
     */
    public static Runnable create(RenderingCacheApi api, NativeRenderer renderer) {
        if (PatchProxy.isSupport(new Object[]{api, renderer}, null, changeQuickRedirect, true, "6607f6f5920833855b410d3865481b05", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{api, renderer}, null, changeQuickRedirect, true, "6607f6f5920833855b410d3865481b05");
        }
        return new RemoveCacheViewTask(api, renderer);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74ee5af646a3f49f73f8422bcc288ee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74ee5af646a3f49f73f8422bcc288ee0");
            return;
        }
        RenderingCacheApi.removeCacheViewTreeSafely(api, renderer);
    }
}
