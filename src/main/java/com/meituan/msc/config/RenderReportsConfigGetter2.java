/*
 * Singleton IGet adapter for MSCRenderReportsConfig.reportsValue2. Nothing is computed until get()
 * runs, and each call reads the config again, so the value reflects its state at that moment.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.IGet;

public final class RenderReportsConfigGetter2 implements IGet
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderReportsConfigGetter2 instance;
    
    static {
        // Created once at class initialization and shared through getInstance.
        instance = new RenderReportsConfigGetter2();
    }
    
    public static IGet getInstance() {
        return RenderReportsConfigGetter2.instance;
    }
    
    @Override
    public Object get() {
        if (PatchProxy.isSupport(new Object[0], this, RenderReportsConfigGetter2.changeQuickRedirect, false, "3068aea493f1c8908d94ebf71a464dbf", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, RenderReportsConfigGetter2.changeQuickRedirect, false, "3068aea493f1c8908d94ebf71a464dbf");
        }
        return MSCRenderReportsConfig.reportsValue2();
    }
}
