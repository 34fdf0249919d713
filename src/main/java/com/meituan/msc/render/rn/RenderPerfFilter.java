/*
 * Stateless PerfFilter that accepts only the perf records that NativeRenderer.isScrollToIndexEvent
 * recognises. One shared instance is created in the static initializer and returned by
 * getInstance().
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.util.perf.PerfRecord;
import com.meituan.msc.util.perf.analyze.PerfFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPerfFilter implements PerfFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderPerfFilter instance;

    public static PerfFilter getInstance() {
        return instance;
    }

    static {
        RenderPerfFilter filter = new RenderPerfFilter();
        instance = filter;
    }

    @Override
    public boolean accept(Object data) {
        Object[] o = new Object[]{data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, redirect, false, "6f2a40cc87a5033c252a92eb917cc725",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(o, this, redirect, false,
                    "6f2a40cc87a5033c252a92eb917cc725");
        }
        // The cast assumes every record passed in is a PerfRecord, so any other object makes
        // accept throw ClassCastException rather than return false.
        return NativeRenderer.isScrollToIndexEvent((PerfRecord) data);
    }
}
