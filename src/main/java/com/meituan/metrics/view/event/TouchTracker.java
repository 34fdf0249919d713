/*
 * Decides whether a gesture has moved from its down point by more than the system's scaled touch
 * slop.
 */
package com.meituan.metrics.view.event;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.metrics.MetricsReporter;

public class TouchTracker {
    public boolean moved;

    public float downX;
    public float downY;

    public float currentX;
    public float currentY;

    public void onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
    }

    /**
     * moved latches: once it is true, later moves return early and currentX/Y keep the point that
     * crossed the slop; with slop 8 and downX 100, a move to 109 gives 9 > 8.
     */
    public void onTouchMove(MotionEvent event) {
        if (moved)
            return;
        int touchSlop = ViewConfiguration.get(MetricsReporter.getInstance().getContext()).getScaledTouchSlop();
        this.currentX = event.getX();
        this.currentY = event.getY();
        if (Math.abs(downX - currentX) > touchSlop || Math.abs(downY - currentY) > touchSlop)
            moved = true;
    }

}
