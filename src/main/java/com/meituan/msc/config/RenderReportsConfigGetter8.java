/*
 * Singleton IGet adapter that reads MSCRenderReportsConfig.reportsValue8 only when get() is
 * called. Each call repeats the read, so callers see the current value rather than a snapshot.
 */
package com.meituan.msc.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.IGet;

public final class RenderReportsConfigGetter8 implements IGet
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderReportsConfigGetter8 instance;
    
    static {
        // Created in the static initializer and returned unchanged by every getInstance call.
        instance = new RenderReportsConfigGetter8();
    }
    
    public static IGet getInstance() {
        return RenderReportsConfigGetter8.instance;
    }
    
    @Override
    public Object get() {
        if (PatchProxy.isSupport(new Object[0], this, RenderReportsConfigGetter8.changeQuickRedirect, false, "1581685069cc50b6d36e96baf1c19349", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, RenderReportsConfigGetter8.changeQuickRedirect, false, "1581685069cc50b6d36e96baf1c19349");
        }
        return MSCRenderReportsConfig.reportsValue8();
    }
}
