/*
 * A Runnable that, when run, calls StickyHeaderManager.removeGlobalLayoutListener for its bound
 * manager, so removing the listener can be posted or deferred like any other task.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public final class StickyRefreshRunnable implements Runnable {

    private final StickyHeaderManager owner;

    public StickyRefreshRunnable(StickyHeaderManager owner) {
        this.owner = owner;
    }

    public static Runnable create(StickyHeaderManager owner) {
        return new StickyRefreshRunnable(owner);
    }

    @Override
    public void run() {
        StickyHeaderManager.removeGlobalLayoutListener(this.owner);
    }
}
