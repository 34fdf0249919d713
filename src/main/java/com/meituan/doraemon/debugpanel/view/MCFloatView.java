/*
 * A draggable LinearLayout that follows the finger while it is held and fires a click when it is
 * released near where it was pressed. On ACTION_DOWN it records the pointer's screen position and
 * the view's own position. ACTION_MOVE then offsets the view by how far the finger has travelled.
 * ACTION_UP compares the release point with the down point.
 */
package com.meituan.doraemon.debugpanel.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MCFloatView extends LinearLayout {
    public final static int MIN_DEBOUNCE_VALUE = 6;
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private float startX;
    private float startY;
    /**
     * Click tolerance in pixels on each axis; it is never below MIN_DEBOUNCE_VALUE.
     */
    private int distance;

    /**
     * A requested distance of 3 becomes 6, and a requested distance of 10 stays 10.
     */
    public MCFloatView(Context context, int distance) {
        super(context, null, 0);
        this.distance = MIN_DEBOUNCE_VALUE;
        if (distance > MIN_DEBOUNCE_VALUE) {
            this.distance = distance;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because moving the view would shift coordinates
                // measured relative to the view.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();
                // For example, with a down point at raw x 100 and a start x of 40, a move to raw x
                // 130 places the view at x 70.
                this.setX(startX + (moveX - downX));
                this.setY(startY + (moveY - downY));
                break;
            case MotionEvent.ACTION_UP:
                // Only treat the gesture as a click if the finger stayed within the debounce distance
                if (Math.abs(event.getRawX() - downX) <= distance
                        && Math.abs(event.getRawY() - downY) <= distance) {
                    this.performClick();
                }
                break;
            default:
        }
        // Every event is consumed, so this view goes on receiving the MOVE and UP events of the
        // gesture.
        return true;
    }
}
