/*
 * Wraps a caller-supplied AtomicInteger in an indexed predicate; each visited child, cast to
 * MultiStickyHeader, is passed with its index and that same counter to
 * StickyHeaderManager.accumulateHeight, whose boolean becomes the test result.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.LayoutUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class StickyCounterFilter implements LayoutUtils.IndexedPredicate {

    private final AtomicInteger counter;

    public StickyCounterFilter(AtomicInteger counter) {
        this.counter = counter;
    }

    public static LayoutUtils.IndexedPredicate create(AtomicInteger counter) {
        return new StickyCounterFilter(counter);
    }

    @Override
    public boolean test(Object child, int index) {
        return StickyHeaderManager.accumulateHeight(counter, (MultiStickyHeader) child, index);
    }
}
