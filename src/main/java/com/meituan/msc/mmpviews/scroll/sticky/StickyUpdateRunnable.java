/*
 * Runnable wrapper that, when run, calls StickyHeaderHost.removeGlobalLayoutListener for the host
 * it was created with.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public final class StickyUpdateRunnable implements Runnable {
    private final StickyHeaderHost host;

    public StickyUpdateRunnable(StickyHeaderHost host) {
        this.host = host;
    }

    public static Runnable create(StickyHeaderHost host) {
        return new StickyUpdateRunnable(host);
    }

    @Override
    public void run() {
        StickyHeaderHost.removeGlobalLayoutListener(host);
    }
}
