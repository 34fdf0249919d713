/*
 * Supplies the trace for a bridge function call: it creates a BridgeTrace on the first request and
 * returns that same trace afterwards, while DO_NOTHING_CONTEXT always returns the shared no-op
 * trace.
 */
package com.meituan.msc.jse.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CallFunctionContext implements ICallFunctionContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final ICallFunctionContext DO_NOTHING_CONTEXT = new ICallFunctionContext() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IBridgeTrace getTrace() {
            return BridgeTrace.DO_NOTHING_TRACE;
        }
    };

    private IBridgeTrace trace;

    @Override
    public IBridgeTrace getTrace() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "992bebfbecda5886ed1b1cea28881f80", 4611686018427387904L)) {
            return (IBridgeTrace) PatchProxy.accessDispatch(objects, this, redirect, false, "992bebfbecda5886ed1b1cea28881f80");
        }
        // Lazy creation means a context that never asks for a trace allocates no map, and later
        // calls reuse this instance so all timestamps land in one JSON object.
        if (trace == null) {
            trace = new BridgeTrace();
        }
        return trace;
    }
}
