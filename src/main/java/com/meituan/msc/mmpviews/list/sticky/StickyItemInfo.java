/*
 * Plain mutable holder for one sticky entry's position range, height, offset and pinned flag.
 */
package com.meituan.msc.mmpviews.list.sticky;

public class StickyItemInfo {
    public int position;
    public int endPosition;
    public int height;
    public int offset;
    public boolean pinned;
}
