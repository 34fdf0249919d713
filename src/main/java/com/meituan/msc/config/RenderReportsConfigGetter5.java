/*
 * Singleton IGet adapter that wraps MSCRenderReportsConfig.reportsValue5 so it can be passed
 * around as a value source. get() performs a fresh read each time rather than returning a stored
 * result.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.IGet;

public final class RenderReportsConfigGetter5 implements IGet
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderReportsConfigGetter5 instance;
    
    static {
        // Created once in the static initializer; getInstance hands out this same object every
        // time.
        instance = new RenderReportsConfigGetter5();
    }
    
    public static IGet getInstance() {
        return RenderReportsConfigGetter5.instance;
    }
    
    @Override
    public Object get() {
        if (PatchProxy.isSupport(new Object[0], this, RenderReportsConfigGetter5.changeQuickRedirect, false, "56cf3052e43410541792fe4dcd277cd0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, RenderReportsConfigGetter5.changeQuickRedirect, false, "56cf3052e43410541792fe4dcd277cd0");
        }
        return MSCRenderReportsConfig.reportsValue5();
    }
}
