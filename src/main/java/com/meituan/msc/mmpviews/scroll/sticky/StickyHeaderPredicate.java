/*
 * Same shape as StateStickyHeaderPredicate. It passes the captured host, header index, header and
 * start/end range, along with each MultiStickyHeader and offset index, to
 * StickyHeaderHost.updateHeaderNotStickyAlt.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.LayoutUtils;

public final class StickyHeaderPredicate implements LayoutUtils.IndexedPredicate {
    private final StickyHeaderHost host;
    private final int start, end;
    private final int index;
    private final StickyHeader header;

    public StickyHeaderPredicate(StickyHeaderHost host, int index, StickyHeader header, int start, int end) {
        this.host = host;
        this.index = index;
        this.header = header;
        this.start = start;
        this.end = end;
    }

    public static LayoutUtils.IndexedPredicate create(StickyHeaderHost host, int index, StickyHeader header, int start, int end) {
        return new StickyHeaderPredicate(host, index, header, start, end);
    }

    @Override
    public boolean test(Object value, int offsetIndex) {
        // The cast expects the walked values to be MultiStickyHeader instances; others throw
        // ClassCastException.
        MultiStickyHeader multiStickyHeader = (MultiStickyHeader) value;
        return StickyHeaderHost.updateHeaderNotStickyAlt(host, index, header, start, end, multiStickyHeader, offsetIndex);
    }
}
