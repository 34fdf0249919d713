/*
 * Singleton IGet adapter that exposes MSCRenderReportsConfig.reportsValue1 as a deferred value.
 * get() calls it on every invocation, so callers see the current result rather than one captured
 * when the getter was created.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.IGet;

public final class RenderReportsConfigGetter1 implements IGet
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderReportsConfigGetter1 instance;
    
    static {
        // Created when the class initializes; getInstance returns this same object every time.
        instance = new RenderReportsConfigGetter1();
    }
    
    public static IGet getInstance() {
        return RenderReportsConfigGetter1.instance;
    }
    
    @Override
    public Object get() {
        if (PatchProxy.isSupport(new Object[0], this, RenderReportsConfigGetter1.changeQuickRedirect, false, "2ca35ef73cdbd3bd2e500286bb19d3a7", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, RenderReportsConfigGetter1.changeQuickRedirect, false, "2ca35ef73cdbd3bd2e500286bb19d3a7");
        }
        return MSCRenderReportsConfig.reportsValue1();
    }
}
