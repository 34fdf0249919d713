/*
 * A Runnable that calls StickyHeaderManager.addGlobalLayoutListener for its bound manager, so
 * adding the listener can be scheduled as a task; it is the counterpart of the runnable that
 * removes it.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public final class StickyRelayoutRunnable implements Runnable {

    private final StickyHeaderManager owner;

    public StickyRelayoutRunnable(StickyHeaderManager owner) {
        this.owner = owner;
    }

    public static Runnable create(StickyHeaderManager owner) {
        return new StickyRelayoutRunnable(owner);
    }

    @Override
    public void run() {
        StickyHeaderManager.addGlobalLayoutListener(this.owner);
    }
}
