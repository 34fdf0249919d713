/*
 * Singleton IGet adapter that defers reading MSCRenderReportsConfig.reportsValue3 until get() is
 * called. Each call repeats the read, so callers holding this getter always obtain the latest
 * value.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.IGet;

public final class RenderReportsConfigGetter3 implements IGet
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderReportsConfigGetter3 instance;
    
    static {
        // Built eagerly in the static initializer; getInstance returns the same object on every
        // call.
        instance = new RenderReportsConfigGetter3();
    }
    
    public static IGet getInstance() {
        return RenderReportsConfigGetter3.instance;
    }
    
    @Override
    public Object get() {
        if (PatchProxy.isSupport(new Object[0], this, RenderReportsConfigGetter3.changeQuickRedirect, false, "1623d684f569590062a50e9064649b68", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, RenderReportsConfigGetter3.changeQuickRedirect, false, "1623d684f569590062a50e9064649b68");
        }
        return MSCRenderReportsConfig.reportsValue3();
    }
}
