/*
 * Adapts a counter to the Predicate interface so it can be used where a frame filter is expected.
 * Each test call casts its argument to StatFrame and returns what
 * RenderSpendTimeStatistic.accumulateIdle gives for the held AtomicLong and that frame. The
 * counter instance is stored, not copied, so the caller that supplied it sees the same object the
 * filter passes on.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongFilter implements Predicate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AtomicLong counter;

    public static Predicate of(AtomicLong al) {
        Object[] o = {al};
        ChangeQuickRedirect changeQuickRedirect = AtomicLongFilter.changeQuickRedirect;
        // When a redirect is registered for this method, PatchProxy runs it and its result is
        // returned in place of the body below; most methods in these files open with the same
        // guard.
        if (PatchProxy.isSupport(o, null, changeQuickRedirect, true, "1d1586c9cf0dfd3e683368b5f769171a", 4611686018427387904L)) {
            return (Predicate) PatchProxy.accessDispatch(o, null, changeQuickRedirect, true, "1d1586c9cf0dfd3e683368b5f769171a");
        }

        // Each call creates a new filter, and filters built on the same AtomicLong share that one
        // counter.
        return new AtomicLongFilter(al);
    }

    public AtomicLongFilter(AtomicLong al) {
        this.counter = al;
    }

    @Override
    public boolean test(Object batch) {

        Object[] o = {batch};
        ChangeQuickRedirect changeQuickRedirect = AtomicLongFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "9628859062e74db40b018ba673cf4528", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "9628859062e74db40b018ba673cf4528");
        }

        // Any argument that is not a StatFrame throws ClassCastException here.
        return RenderSpendTimeStatistic.accumulateIdle(this.counter, (StatFrame) batch);
    }
}
