/*
 * Tracks one touch gesture at a time: each ACTION_DOWN replaces the shared TouchTracker, and later
 * ACTION_MOVE events feed it until the next down.
 */
package com.meituan.metrics.view.event;

import android.view.MotionEvent;

public class TouchDispatcher {

    private TouchTracker tracker;

    private static TouchDispatcher instance;

    public static TouchDispatcher getInstance() {
        synchronized (TouchDispatcher.class) {
            if (instance == null) {
                instance = new TouchDispatcher();
            }
            return instance;
        }
    }

    /**
     * Events other than down and move are ignored, so after the finger lifts, getTracker still
     * returns the last gesture's tracker.
     */
    public void dispatchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tracker = new TouchTracker();
            tracker.onTouchDown(event);
        } else if (tracker == null) {
            return;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            tracker.onTouchMove(event);
        }
    }

    public TouchTracker getTracker() {
        return tracker;
    }

}
