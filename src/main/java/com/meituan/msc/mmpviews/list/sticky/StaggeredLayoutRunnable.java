/*
 * Packages a staggered-grid sticky layout manager with the recycler and state of one layout pass,
 * so the pass can be run later as a plain Runnable. The create factory builds it, and run hands
 * the three captured values to the static onLayoutChildrenStatic method.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;

public final class StaggeredLayoutRunnable implements Runnable {

    private final NoneCopyStickyStaggeredGridLayoutManager manager;
    private final RecyclerView.Recycler recycler;
    private final RecyclerView.State state;

    public StaggeredLayoutRunnable(NoneCopyStickyStaggeredGridLayoutManager manager,
                                   RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.manager = manager;
        this.recycler = recycler;
        this.state = state;
    }

    public static Runnable create(NoneCopyStickyStaggeredGridLayoutManager manager,
                                  RecyclerView.Recycler recycler, RecyclerView.State state) {
        return new StaggeredLayoutRunnable(manager, recycler, state);
    }

    @Override
    public void run() {
        // Uses the recycler and state captured at construction.
        NoneCopyStickyStaggeredGridLayoutManager.onLayoutChildrenStatic(manager, recycler, state);
    }
}
