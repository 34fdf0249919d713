/*
 * Posted by StickyHandleProxy.resume. When run, it hands the proxy, the optimization flag and the
 * visible range recorded at resume to StickyHandleProxy.updateHeaderState.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public final class StickyUpdateTask implements Runnable {
    private final StickyHandleProxy handler;
    private final boolean optimized;
    /**
     * These are the positions seen at resume, which are compared with the range current at run
     * time.
     */
    private final int first, last;

    public StickyUpdateTask(StickyHandleProxy handler, boolean optimized, int first, int last) {
        this.handler = handler;
        this.optimized = optimized;
        this.first = first;
        this.last = last;
    }

    public static Runnable create(StickyHandleProxy handler, boolean optimized, int first, int last) {
        return new StickyUpdateTask(handler, optimized, first, last);
    }

    @Override
    public void run() {
        StickyHandleProxy.updateHeaderState(handler, optimized, first, last);
    }
}
