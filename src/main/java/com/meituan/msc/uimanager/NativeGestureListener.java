/*
 * Callbacks for a child starting a native gesture, for scroll state changes, and for thrown
 * errors.
 */
package com.meituan.msc.uimanager;

import android.view.MotionEvent;

public interface NativeGestureListener {
    void onChildStartedNativeGesture(MotionEvent ev);

    void onScrolling(boolean isScrolling);

    void handleException(Throwable e);
}
