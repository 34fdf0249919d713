/*
 * Wraps a request to build a rendering cache as a Runnable, so the work can be handed to an
 * executor or queue instead of running in place. The constructor only captures the API, its call
 * context, the arguments and the renderer. run passes all four unchanged to the static
 * RenderingCacheApi.generateCacheAndRespond.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GenerateCacheTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RenderingCacheApi api;
    private final ApiContext apiContext;
    private final RenderingCacheApi.RenderingCacheArgs args;
    private final NativeRenderer renderer;

    public GenerateCacheTask(RenderingCacheApi api, ApiContext apiContext,
                             RenderingCacheApi.RenderingCacheArgs args, NativeRenderer renderer) {
        this.api = api;
        this.apiContext = apiContext;
        this.args = args;
        this.renderer = renderer;
    }

    /**
     * Static factory that returns the task typed as Runnable. When PatchProxy.isSupport reports a
     * redirect for this call, the Runnable comes from accessDispatch and no GenerateCacheTask is
     * built.
     */
    public static Runnable create(RenderingCacheApi api, ApiContext ctx,
                                  RenderingCacheApi.RenderingCacheArgs args, NativeRenderer renderer) {
        if (PatchProxy.isSupport(new Object[]{api, ctx, args, renderer}, null, changeQuickRedirect, true, "675df89a2681dc49b0c915278b101d00", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{api, ctx, args, renderer}, null, changeQuickRedirect, true, "675df89a2681dc49b0c915278b101d00");
        }
        return new GenerateCacheTask(api, ctx, args, renderer);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "818b8932fc7df112e4182c94557045ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "818b8932fc7df112e4182c94557045ea");
            return;
        }
        // The work runs on whichever thread calls run, not on the thread that built the task.
        RenderingCacheApi.generateCacheAndRespond(api, apiContext, args, renderer);
    }
}
