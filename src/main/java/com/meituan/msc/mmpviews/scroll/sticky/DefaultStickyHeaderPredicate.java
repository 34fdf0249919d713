/*
 * Stateless singleton filter that hands each MultiStickyHeader and its offset index to
 * StickyHeaderHost.isHeaderPinnable.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.LayoutUtils;

public final class DefaultStickyHeaderPredicate implements LayoutUtils.IndexedFilter {
    /**
     * One shared instance is enough because the filter keeps no state.
     */
    private static final DefaultStickyHeaderPredicate INSTANCE = new DefaultStickyHeaderPredicate();

    public static LayoutUtils.IndexedFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object value, int offsetIndex) {
        return StickyHeaderHost.isHeaderPinnable((MultiStickyHeader) value, offsetIndex);
    }
}
