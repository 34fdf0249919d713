/*
 * Works like AtomicLongFilter but holds two pieces of caller-owned state, an AtomicReference and
 * an AtomicLong. Each test call casts its argument to StatFrame and returns what
 * RenderSpendTimeStatistic.accumulateGap reports for the reference, the counter and that frame.
 * Both holders are kept by reference, so reusing one instance across many frames hands the same
 * two objects to every call.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceLongFilter implements Predicate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AtomicLong counter;
    private final AtomicReference reference;

    public static Predicate of(AtomicReference reference, AtomicLong al) {
        Object[] o = {reference, al};
        ChangeQuickRedirect changeQuickRedirect = ReferenceLongFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(o, null, changeQuickRedirect, true, "4ba1e53f8709c71d70643e11f5ff2392", 4611686018427387904L)) {
            return (Predicate) PatchProxy.accessDispatch(o, null, changeQuickRedirect, true, "4ba1e53f8709c71d70643e11f5ff2392");
        }

        // The arguments are stored in the order given, and neither is checked for null here.
        return new ReferenceLongFilter(reference, al);
    }

    public ReferenceLongFilter(AtomicReference reference, AtomicLong al) {
        this.reference = reference;
        this.counter = al;
    }

    @Override
    public boolean test(Object batch) {
        Object[] o = {batch};
        ChangeQuickRedirect changeQuickRedirect = ReferenceLongFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "e8244f1c9eac7dcc8ac3edf77f42d7e5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "e8244f1c9eac7dcc8ac3edf77f42d7e5");
        }

        // Input that is not a StatFrame fails the cast with ClassCastException before
        // accumulateGap runs.
        return RenderSpendTimeStatistic.accumulateGap(this.reference, this.counter, (StatFrame) batch);
    }
}
