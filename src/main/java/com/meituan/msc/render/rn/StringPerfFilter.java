/*
 * PerfFilter that keeps a perf record when NativeRenderer.isEventEndingWith matches it against a
 * name fixed at construction. create(name) builds a new filter on every call rather than sharing
 * one instance.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.util.perf.PerfRecord;
import com.meituan.msc.util.perf.analyze.PerfFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StringPerfFilter implements PerfFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The name given to the constructor, passed unchanged to isEventEndingWith on every accept
     * call.
     */
    private final String name;

    public StringPerfFilter(String str) {
        this.name = str;
    }

    public static PerfFilter create(String name) {
        Object[] args = { name };
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // This is a static method, so the patch proxy is checked with a null receiver and the
        // static flag set to true.
        if (PatchProxy.isSupport(args, null, redirect, true, "feb4267ac03771ef98b419aa3046a66a",
                4611686018427387904L)) {
            return (PerfFilter) PatchProxy.accessDispatch(args, null, redirect, true,
                    "feb4267ac03771ef98b419aa3046a66a");
        }
        return new StringPerfFilter(name);
    }

    @Override
    public boolean accept(Object data) {
        Object[] o = new Object[]{data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, redirect, false, "51b479047d64c8879bda05a9888bb23d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(o, this, redirect, false,
                    "51b479047d64c8879bda05a9888bb23d");
        }
        // The cast throws ClassCastException for anything that is not a PerfRecord.
        return NativeRenderer.isEventEndingWith(this.name, (PerfRecord) data);
    }
}
