/*
 * A LinearLayout that takes over vertical drags to scroll its own content between 0 and
 * maxScrollY, leaving other touches to its children. onInterceptTouchEvent records the finger's Y
 * on ACTION_DOWN; on each ACTION_MOVE, shouldIntercept weighs the touch slop, the current scroll
 * and the drag direction, and when it agrees, handleMove scrolls by the finger's movement and
 * moves downY to the new position. Once intercepted, later events reach onTouchEvent, which
 * applies the same test. When fully scrolled, a downward drag is taken only if
 * ScrollCallback.canScroll() allows it, so a callback must be set before such drags.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollViewLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reference Y for slop, direction and scroll distance; set on ACTION_DOWN and moved forward by
     * each handled move.
     */
    private float downY = 0;
    private int touchSlop;
    private ScrollCallback callback;
    /**
     * Largest scrollY that scrollContent allows; a negative value makes shouldIntercept claim
     * every move.
     */
    private int maxScrollY;

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public ScrollViewLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6ad61d9383caa1f347c546cf004f2ca1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6ad61d9383caa1f347c546cf004f2ca1");
            return;
        }
        initTouchSlop(context);
    }

    public ScrollViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6c31a35af36f99e37100456b4626f777", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6c31a35af36f99e37100456b4626f777");
            return;
        }
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "30c3deafa0dfb2e4c3e9b321e31e2bec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "30c3deafa0dfb2e4c3e9b321e31e2bec");
            return;
        }
        // Device-scaled minimum movement, in pixels, before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否应该垄断 MotionEvent
     */
    private boolean shouldIntercept(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "b84619583dfdfdc6ec3afde438b84d47", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "b84619583dfdfdc6ec3afde438b84d47");
        }
        // Worked case with touchSlop 16 and maxScrollY 300: at scrollY 0, a move from 500 to 480
        // is upward and taken, while one to 520 is left to the children; between 1 and 299 any
        // move past the slop is taken; at 300 an upward move is left to the children and a
        // downward one is taken only when canScroll() is true.
        if (maxScrollY < 0) return true;
        if (isWithinSlop(event)) return false;
        if (getScrollY() == 0) return !isDraggingDown(event);
        return !(getScrollY() >= maxScrollY && !(isDraggingDown(event) && callback.canScroll()));
    }

    /**
     * 是否在触摸阈值内
     */
    private boolean isWithinSlop(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "a383eaf13033f170015f0550b518c75b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "a383eaf13033f170015f0550b518c75b");
        }
        // Measured against the last handled position, not the first press, so small moves pile up
        // until they pass the slop and are then applied as one step.
        return Math.abs(event.getY() - downY) < touchSlop;
    }

    /**
     * 是否正在往下拉动
     */
    private boolean isDraggingDown(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "1636f13288eaa9cda39b55a2ad5bfb2f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "1636f13288eaa9cda39b55a2ad5bfb2f");
        }
        // Screen Y grows downward, so a larger Y than the reference means the finger moved down.
        return event.getY() > downY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "5a24f611d3828d183ba3bceadac0b774", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "5a24f611d3828d183ba3bceadac0b774");
        }
        boolean intercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for ACTION_DOWN lets the children receive the press while downY
                // is recorded for later moves.
                super.onInterceptTouchEvent(event);
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (shouldIntercept(event)) {
                    // The move that triggers interception is applied here already; Android then
                    // sends the children ACTION_CANCEL and routes the rest of the gesture to
                    // onTouchEvent.
                    handleMove(event);
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        return intercept;
    }

    private void handleMove(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "a061665d91088f1c405f84360f9af7ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "a061665d91088f1c405f84360f9af7ea");
            return;
        }
        // A reference of 0 is treated as unset, so that move only records the position.
        if (downY != 0) {
            float onMoveY = event.getY();
            // Positive when the finger moves up: from 500 to 460 gives 40, which raises scrollY by
            // 40.
            int distance = (int) (downY - onMoveY);
            scrollContent(distance);
        }
        downY = event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "3b49a087b95ad51c84018dce83061d0f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "3b49a087b95ad51c84018dce83061d0f");
        }
        boolean touch = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN keeps later events of a gesture no child took
                // coming to this view.
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that fail the test, such as ones inside the slop, are still consumed but
                // do not scroll.
                if (shouldIntercept(event)) {
                    handleMove(event);
                    touch = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touch = false;
                break;
        }
        return touch;
    }

    private void scrollContent(int distance) {
        if (PatchProxy.isSupport(new Object[]{distance}, this, changeQuickRedirect, false, "69f1a1937ac845bc5709fcfec57c9797", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{distance}, this, changeQuickRedirect, false, "69f1a1937ac845bc5709fcfec57c9797");
            return;
        }
        // Clamps to 0..maxScrollY: with maxScrollY 300 and scrollY 280, a distance of 40 lands at
        // 300; with scrollY 20, a distance of -40 lands at 0.
        if (distance > 0) {
            if (getScrollY() + distance > maxScrollY) {
                scrollTo(0, maxScrollY);
            } else {
                scrollBy(0, distance);
            }
        } else {
            if (getScrollY() + distance < 0) {
                scrollTo(0, 0);
            } else {
                scrollBy(0, distance);
            }
        }
    }

    public interface ScrollCallback {
        /**
         * Asked only when the content is fully scrolled and the finger moves down; true lets this
         * layout take the drag and scroll back toward 0.
         */
        boolean canScroll();
    }
}
