/*
 * A LinearLayout that scrolls its own content between 0 and maxScrollY by taking over vertical
 * drags from its children. A move counts only once it passes the system touch slop from the last
 * recorded point; the layout then scrolls by the finger's travel, clamped to that range. At scroll
 * 0 it takes only upward drags, and below maxScrollY it takes any drag. At maxScrollY it takes
 * only downward drags while callback reports the list at its top, so callback must be set before
 * such a drag.
 */
package com.sankuai.mhotel.biz.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollViewLayout extends LinearLayout {
    private float lastTouchY = 0;

    private int touchSlop;
    private int maxScrollY;
    private ScrollCallback callback;

    public ScrollViewLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    private boolean shouldInterceptMove(MotionEvent event) {
        // A negative maxScrollY makes every move intercepted, even a move within the slop.
        if (maxScrollY < 0) {
            return true;
        }
        //竖直滚动距离不足
        if (Math.abs(event.getY() - lastTouchY) < touchSlop) {
            return false;
        }

        // Example with slop 24 and lastTouchY 500: a move to 510 is within the slop and left to
        // the child, while a move to 470 at scroll 0 is upward and is taken.
        if (getScrollY() == 0) {
            //scrollview未滚动时，仅在向上滑动时拦截
            return !isMovingDown(event);
        } else {
            //未滚动到最大高度时拦截；已到最大高度时，仅在向下滑动且列表位于顶部时拦截
            return getScrollY() < maxScrollY || (isMovingDown(event) && callback.isListAtTop());
        }
    }

    private boolean isMovingDown(MotionEvent event) {
        return event.getY() > lastTouchY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // lastTouchY is reset only on ACTION_DOWN and after each move that is taken, so the slop
        // is measured from the point where the finger went down until the first move is taken.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                super.onInterceptTouchEvent(ev);
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (shouldInterceptMove(ev)) {
                    //移动距离超过touchslop
                    scrollByMove(ev);
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return false;
        }
        return false;
    }

    /**
     * 手指移动时，根据手指的移动距离，使scrollview跟着滚动
     */
    private void scrollByMove(MotionEvent ev) {
        // A lastTouchY of 0, either the initial value or a press at y 0, skips this step's scroll
        // and only records the position.
        if (lastTouchY != 0) {
            //此时竖直方向上的移动距离
            int dy = (int) (lastTouchY - ev.getY());
            scrollBy(dy);
        }
        lastTouchY = ev.getY();
    }

    private void scrollBy(int dy) {
        // dy is positive when the finger moves up: moving from 500 to 470 gives 30, and at scroll
        // 280 with maxScrollY 300, the resulting 310 is clamped to 300.
        if (dy > 0) {
            //向上滑动，若滑动后超过最大滚动高度，调整滑动距离
            if (getScrollY() + dy > maxScrollY) {
                scrollTo(0, maxScrollY);
            } else {
                scrollBy(0, dy);
            }
        } else {
            //向下滑动，若滑动后的距离小于0，调整滑动距离
            if (getScrollY() + dy < 0) {
                scrollTo(0, 0);
            } else {
                scrollBy(0, dy);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return false;
            case MotionEvent.ACTION_MOVE:
                if (shouldInterceptMove(event)) {
                    scrollByMove(event);
                }
                break;
        }
        // Returning true for DOWN and MOVE keeps the rest of the gesture coming to this layout
        // once it has taken over.
        return true;
    }
}
