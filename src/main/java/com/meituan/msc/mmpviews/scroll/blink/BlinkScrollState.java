/*
 * Holds mutable per-view scroll state: the current scroll offset, a scrolling flag and a deque of
 * UI operations. These start at zero, false and empty.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import com.meituan.msc.uimanager.UIViewOperationQueue;

import java.util.ArrayDeque;

public class BlinkScrollState {

    public int scrollOffset;
    public boolean isScrolling;

    private ArrayDeque<UIViewOperationQueue.UIOperation> pendingOperations;

    public BlinkScrollState() {
        scrollOffset = 0;
        isScrolling = false;
        pendingOperations = new ArrayDeque<>();
    }
}
