/*
 * Accessibility delegate, shared through a lazily created singleton, that records click events as
 * action 1 and long-click events as action 2 on the host view before passing each event on.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.meituan.android.hplus.overwatch.track.action.Recorder;

/**
 * 记录 View的 AccessibilityEvent
 */
public final class AccessibilityTracker extends View.AccessibilityDelegate {

    private static AccessibilityTracker instance;

    public static AccessibilityTracker getInstance() {
        if (instance == null) {
            synchronized (ViewTreeWalker.class) {
                if (null == instance) {
                    instance = new AccessibilityTracker();
                }
            }
        }

        return instance;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        if (AccessibilityEvent.TYPE_VIEW_CLICKED == eventType) {
            Recorder.recordViewAction(host, 1);
        } else if (AccessibilityEvent.TYPE_VIEW_LONG_CLICKED == eventType) {
            Recorder.recordViewAction(host, 2);
        }
        // The default dispatch must still run, otherwise installing this delegate would stop the
        // view's accessibility events from being sent.
        super.sendAccessibilityEvent(host, eventType);
    }
}
