/*
 * Declares three int getters for orientation, scroll top and scroll left.
 */
package com.meituan.msc.mmpviews.util;

/**
 * 滚动状态信息
 */
public interface ScrollInfo {
    int getOrientation();
    int getScrollTop();
    int getScrollLeft();
}
