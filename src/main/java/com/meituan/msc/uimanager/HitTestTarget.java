/*
 * Adds a point-containment test to touch-target lookup, both using float coordinates.
 */
package com.meituan.msc.uimanager;

public interface HitTestTarget extends TouchTargetFinder {
    /**
     * @return 该点是否在当前描述的View的范围内
     */
    boolean hitTest(float x, float y);
}
