/*
 * Tracks a touch-driven scroll through three integer states. Touch down enters touching, and up or
 * cancel enters settling. Periodic scroll ticks then return to idle once the view's scrollY has
 * matched the anchor from setAnchorScrollY long enough.
 */
package com.meituan.msc.mmpviews.scroll;

import android.view.MotionEvent;

public class ScrollStateTracker {

    // 0 = idle, 1 = touching, 2 = released and waiting for the scroll to settle
    public int state = 0;
    private MPScrollView scrollView;
    private int anchorScrollY;
    private int idleCount = 0;

    public ScrollStateTracker(MPScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                idleCount = 0;
                setState(1);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setState(2);
                break;
        }
    }

    public void onScrollTick(long ts) {
        switch (state) {
            case 1:
                return;
            case 2:
                // back to idle once the scroll position stayed unchanged for a few ticks
                if (scrollView.getScrollY() == anchorScrollY) {
                    // With idleCount at 0, the first two matching ticks raise it to 1 and then 2,
                    // and the third matching tick finds it above 1 and goes idle.
                    if (idleCount > 1) {
                        setState(0);
                    } else {
                        idleCount++;
                    }
                }
                break;
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
        }
    }

    /**
     * Moving the anchor restarts the idle count, so settling needs fresh matching ticks at the new
     * position.
     */
    public void setAnchorScrollY(int scrollY) {
        anchorScrollY = scrollY;
        idleCount = 0;
    }

}
