/*
 * Contract for view groups that clip to a given rectangle and recompute their own clipping
 * rectangle.
 */
package com.meituan.msc.uimanager;

import android.graphics.Rect;

public interface ClippingViewGroup {

    void clipToRect(Rect serverClippingRect);

    void updateClippingRect();
    /**
     * getRemoveClippedSubviews当前内部的“子View裁剪功能”是否已开启
     */
    boolean getRemoveClippedSubviews();
}
