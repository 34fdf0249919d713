/*
 * Singleton IGet adapter for MSCRenderReportsConfig.reportsValue7. get() delegates to it on every
 * call without caching, so the returned value tracks the config as it changes.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.IGet;

public final class RenderReportsConfigGetter7 implements IGet
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderReportsConfigGetter7 instance;
    
    static {
        // Single instance built when the class initializes; getInstance always returns it.
        instance = new RenderReportsConfigGetter7();
    }
    
    public static IGet getInstance() {
        return RenderReportsConfigGetter7.instance;
    }
    
    @Override
    public Object get() {
        if (PatchProxy.isSupport(new Object[0], this, RenderReportsConfigGetter7.changeQuickRedirect, false, "e882034b67ca149d531e1dcb32893900", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, RenderReportsConfigGetter7.changeQuickRedirect, false, "e882034b67ca149d531e1dcb32893900");
        }
        return MSCRenderReportsConfig.reportsValue7();
    }
}
