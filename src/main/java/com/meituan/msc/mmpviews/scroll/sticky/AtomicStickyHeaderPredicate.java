/*
 * Adapts StickyHeaderHost.accumulateHeight to the LayoutUtils.IndexedPredicate shape, so one
 * shared AtomicInteger counter is passed along on every test over MultiStickyHeader values.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.LayoutUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicStickyHeaderPredicate implements LayoutUtils.IndexedPredicate {
    private final AtomicInteger count;

    public AtomicStickyHeaderPredicate(AtomicInteger counter) {
        this.count = counter;
    }

    public static LayoutUtils.IndexedPredicate create(AtomicInteger count) {
        return new AtomicStickyHeaderPredicate(count);
    }

    @Override
    public boolean test(Object value, int offsetIndex) {
        // The cast expects every tested value to be a MultiStickyHeader; any other type throws
        // ClassCastException.
        MultiStickyHeader multiStickyHeader = (MultiStickyHeader) value;
        return StickyHeaderHost.accumulateHeight(count, multiStickyHeader, offsetIndex);
    }
}
