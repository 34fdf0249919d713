/*
 * Holds one grid cell's index, its left, top, right and bottom edges, whether it is visible, and
 * its span count as public mutable fields that the constructor copies from its seven arguments.
 */
package com.meituan.msc.mmpviews.scroll.blink;

public class GridCellMetrics {
    public int index;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public boolean visible;
    public int spanCount;

    public GridCellMetrics(int index, float left, float top, float right, float bottom, boolean visible, int spanCount) {
        this.index = index;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.visible = visible;
        this.spanCount = spanCount;
    }
}
