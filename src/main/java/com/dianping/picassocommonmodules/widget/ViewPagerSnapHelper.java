/*
 * Extends PagerSnapHelper so code can force where the next fling snaps. scrollToNext and
 * scrollToPosition set a one-shot request and then call onFling with maximum velocities, and
 * findTargetSnapPosition applies that request and clears it. A snap with no request pending is
 * reported to the page-end-dragging listener instead.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;

public class ViewPagerSnapHelper extends PagerSnapHelper {
    private boolean scrollNext = false;
    private boolean scrollPrev = false;
    private int currentPosition = -1;
    public Integer targetPosition;

    private LazyViewPager.OnPageEndDraggingListener scrollListener;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // The position the base class would pick is the starting point. A pending request replaces
        // it or moves it by one, and clearing the request afterwards keeps it from affecting later
        // flings.
        currentPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition != null) {
            currentPosition = targetPosition;
            resetScrollState();
        } else if (scrollNext) {
            currentPosition = currentPosition + 1;
            resetScrollState();
        } else if (scrollPrev) {
            currentPosition = currentPosition - 1;
            resetScrollState();
        } else if (scrollListener != null) {
            scrollListener.onPageEndDragging(currentPosition, velocityX, velocityY);
        }
        return currentPosition;
    }

    public void setScrollListener(LazyViewPager.OnPageEndDraggingListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void scrollToNext() {
        scrollNext = true;
        this.onFling(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private void resetScrollState() {
        scrollNext = false;
        scrollPrev = false;
        targetPosition = null;
    }

    public void scrollToPosition(int targetPosition) {
        this.targetPosition = targetPosition;
        this.onFling(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
