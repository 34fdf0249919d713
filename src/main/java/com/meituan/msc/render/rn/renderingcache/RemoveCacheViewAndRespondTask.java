/*
 * Packages "remove the cached view tree, then answer the API call" as a Runnable. run hands the
 * captured API, renderer and context to RenderingCacheApi.removeCacheViewTreeAndRespond. Note the
 * argument order here is renderer before context, unlike GenerateCacheTask.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RemoveCacheViewAndRespondTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RenderingCacheApi api;
    private final NativeRenderer renderer;
    private final ApiContext apiContext;

    public RemoveCacheViewAndRespondTask(RenderingCacheApi api, NativeRenderer renderer, ApiContext apiContext) {
        this.api = api;
        this.renderer = renderer;
        this.apiContext = apiContext;
    }

    /**
     * Static factory typed as Runnable; a redirect reported by PatchProxy.isSupport supplies the
     * Runnable from accessDispatch in place of a new task.
     */
    public static Runnable create(RenderingCacheApi api, NativeRenderer renderer, ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{api, renderer, apiContext}, null, changeQuickRedirect, true, "aac77f0a18a346a22222abbd93c51ed1", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{api, renderer, apiContext}, null, changeQuickRedirect, true, "aac77f0a18a346a22222abbd93c51ed1");
        }
        return new RemoveCacheViewAndRespondTask(api, renderer, apiContext);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "580a70005f8a715c1b1529e45dc9ed3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "580a70005f8a715c1b1529e45dc9ed3d");
            return;
        }
        // Removal and response happen together on the thread that runs this task.
        RenderingCacheApi.removeCacheViewTreeAndRespond(api, renderer, apiContext);
    }
}
