/*
 * Callbacks to toggle sticky headers, lock them, and schedule work that is followed by a header
 * update.
 */
package com.meituan.msc.mmpviews.list.sticky;

public interface StickyController {
    void setSticky(boolean sticky);

    void scheduleAfterUpdate(Runnable runnable);

    void lockHeader();

    void unlockHeader();
}
