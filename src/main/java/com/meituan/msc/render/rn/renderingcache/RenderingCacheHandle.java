/*
 * Answers the RendererInterface question of whether a page host has a rendering cache by looking
 * up the host's session in CacheRegistry. A config switch picks the test: either any registered
 * session counts, or the session must also be attached.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.view.View;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.lib.interfaces.RendererInterface;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RenderingCacheHandle implements RendererInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PageHost host;

    public RenderingCacheHandle(PageHost pageHost) {
        if (PatchProxy.isSupport(new Object[]{pageHost}, this, changeQuickRedirect, false, "92e33976e71f1eefae2064c36ec9f519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageHost}, this, changeQuickRedirect, false, "92e33976e71f1eefae2064c36ec9f519");
            return;
        }
        this.host = pageHost;
    }

    @Override
    public boolean hasRenderingCache(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7e1d41a3fca7a4f56fcdaae787d678df", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7e1d41a3fca7a4f56fcdaae787d678df");
        }
        // With the rollback flag on, a registered but detached session still counts as true.
        // Otherwise a missing or detached session gives false. The view argument is not consulted
        // on either path.
        if (MSCRenderConfig.isRollbackRCFFPCheckFix()) {
            return CacheRegistry.containsSession(host);
        } else {
            RenderingCacheRenderer renderer = CacheRegistry.getSession(host);
            return renderer != null && renderer.isAttached();
        }
    }
}
