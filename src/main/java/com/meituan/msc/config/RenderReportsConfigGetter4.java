/*
 * Singleton IGet adapter for MSCRenderReportsConfig.reportsValue4. get() forwards to it on each
 * call instead of caching, so a changed config shows up on the next read.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.IGet;

public final class RenderReportsConfigGetter4 implements IGet
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderReportsConfigGetter4 instance;
    
    static {
        // Single shared instance, created when the class initializes and returned by every
        // getInstance call.
        instance = new RenderReportsConfigGetter4();
    }
    
    public static IGet getInstance() {
        return RenderReportsConfigGetter4.instance;
    }
    
    @Override
    public Object get() {
        if (PatchProxy.isSupport(new Object[0], this, RenderReportsConfigGetter4.changeQuickRedirect, false, "ffc4713720468aa16facd515a8b25ba9", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, RenderReportsConfigGetter4.changeQuickRedirect, false, "ffc4713720468aa16facd515a8b25ba9");
        }
        return MSCRenderReportsConfig.reportsValue4();
    }
}
