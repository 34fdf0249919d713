/*
 * Packages a linear sticky layout manager with the recycler and state of one layout pass, so the
 * pass can be run later as a plain Runnable. The create factory builds it, and run hands the three
 * captured values to the static dispatchLayoutChildren method.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;

public final class LinearLayoutRunnable implements Runnable {
    private final NoneCopyStickyLinearLayoutManager manager;
    private final RecyclerView.Recycler recycler;
    private final RecyclerView.State state;

    public LinearLayoutRunnable(NoneCopyStickyLinearLayoutManager manager,
                                RecyclerView.Recycler recycler,
                                RecyclerView.State state) {
        this.manager = manager;
        this.recycler = recycler;
        this.state = state;
    }

    public static Runnable create(NoneCopyStickyLinearLayoutManager manager,
                                  RecyclerView.Recycler recycler,
                                  RecyclerView.State state) {
        return new LinearLayoutRunnable(manager, recycler, state);
    }

    @Override
    public void run() {
        // Uses the recycler and state captured at construction, not ones current when run is
        // called.
        NoneCopyStickyLinearLayoutManager.dispatchLayoutChildren(manager, recycler, state);
    }
}
