/*
 * Singleton IGet adapter exposing MSCRenderReportsConfig.reportsValue6 lazily. No value is held
 * here; get() queries the config on each call, so callers see its state at that moment.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.IGet;

public final class RenderReportsConfigGetter6 implements IGet
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderReportsConfigGetter6 instance;
    
    static {
        // Eagerly created at class initialization and shared by every getInstance call.
        instance = new RenderReportsConfigGetter6();
    }
    
    public static IGet getInstance() {
        return RenderReportsConfigGetter6.instance;
    }
    
    @Override
    public Object get() {
        if (PatchProxy.isSupport(new Object[0], this, RenderReportsConfigGetter6.changeQuickRedirect, false, "2e32ada51a74067097fa47387d5c3814", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, RenderReportsConfigGetter6.changeQuickRedirect, false, "2e32ada51a74067097fa47387d5c3814");
        }
        return MSCRenderReportsConfig.reportsValue6();
    }
}
