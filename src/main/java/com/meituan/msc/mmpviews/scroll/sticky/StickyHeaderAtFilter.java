/*
 * Exposes StickyHeaderManager.isStickyHeaderAt as a stateless IndexedFilter through one shared
 * instance; each tested child is cast to MultiStickyHeader, so any other type throws.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.LayoutUtils;

public final class StickyHeaderAtFilter implements LayoutUtils.IndexedFilter {

    private static final StickyHeaderAtFilter instance = new StickyHeaderAtFilter();

    public static LayoutUtils.IndexedFilter getInstance() {
        return instance;
    }

    @Override
    public boolean test(Object child, int index) {
        return StickyHeaderManager.isStickyHeaderAt((MultiStickyHeader) child, index);
    }
}
