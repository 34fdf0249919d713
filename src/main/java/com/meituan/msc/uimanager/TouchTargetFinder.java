/*
 * Finds the tag of the touch target at a float point.
 */
package com.meituan.msc.uimanager;

public interface TouchTargetFinder {
    /**
     * @return 点(x, y)处的touchTarget的tag值
     */
    int findTouchTarget(float x, float y);
}
