/*
 * Binds a fixed set of layout arguments into an indexed predicate, so a generic child walk can run
 * StickyHeaderManager.stickHeaderToTop on every child with the same manager, first index, parent
 * header and start/end range.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.LayoutUtils;

public final class StickHeaderToTopFilter implements LayoutUtils.IndexedPredicate {

    private final StickyHeaderManager helper;
    private final int firstIndex;
    private final StickyHeader parent;
    private final int start, end;

    public StickHeaderToTopFilter(StickyHeaderManager helper, int firstIndex, StickyHeader parent, int start, int end) {
        this.helper = helper;
        this.firstIndex = firstIndex;
        this.parent = parent;
        this.start = start;
        this.end = end;
    }

    public static LayoutUtils.IndexedPredicate create(StickyHeaderManager helper, int firstIndex, StickyHeader parent, int start, int end) {
        return new StickHeaderToTopFilter(helper, firstIndex, parent, start, end);
    }

    @Override
    public boolean test(Object child, int index) {
        // Each visited child must be a MultiStickyHeader; any other type throws ClassCastException
        // here instead of returning false.
        return StickyHeaderManager.stickHeaderToTop(helper, firstIndex, parent, start, end, (MultiStickyHeader) child, index);
    }
}
