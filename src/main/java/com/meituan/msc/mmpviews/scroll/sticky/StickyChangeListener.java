/*
 * Callback that reports a header view, its index and whether it became sticky.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.View;

/**
 * 监测哪些 header 发生了变化
 */
public interface StickyChangeListener {
    void onStickyChanged(View child, int index, boolean sticky);
}
