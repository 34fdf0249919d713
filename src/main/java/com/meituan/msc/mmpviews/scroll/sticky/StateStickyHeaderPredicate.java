/*
 * Binds a host, header index, header and start/end range into an IndexedPredicate. Each test
 * forwards them, together with the tested MultiStickyHeader and its offset index, to
 * StickyHeaderHost.updateHeaderDefault.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.LayoutUtils;

public final class StateStickyHeaderPredicate implements LayoutUtils.IndexedPredicate {
    private final StickyHeaderHost host;
    /**
     * Captured once at creation and passed unchanged to every test call.
     */
    private final int start, end;
    private final int index;
    private final StickyHeader header;

    public StateStickyHeaderPredicate(StickyHeaderHost host, int index, StickyHeader header, int start, int end) {
        this.host = host;
        this.index = index;
        this.header = header;
        this.start = start;
        this.end = end;
    }

    public static LayoutUtils.IndexedPredicate create(StickyHeaderHost host, int index, StickyHeader header, int start, int end) {
        return new StateStickyHeaderPredicate(host, index, header, start, end);
    }

    @Override
    public boolean test(Object value, int offsetIndex) {
        // The value is cast to MultiStickyHeader, so any other type throws ClassCastException.
        return StickyHeaderHost.updateHeaderDefault(host, index, header, start, end, (MultiStickyHeader) value, offsetIndex);
    }
}
