/*
 * Keeps a running tally that depends on the container's add and remove callbacks being routed to
 * onViewAdded and onViewRemoved in matching pairs.
 */
package com.meituan.msc.selfrender.ui;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 统计增加/删除的view中带有index的数量，并在变化时清空缓存的index
 */
public class ViewCounter {
    private int count;

    private ViewGroup container;
    @Nullable
    private int[] cachedIndexes;


    public ViewCounter(ViewGroup container) {
        count = 0;
        this.container = container;
    }

    public void onViewAdded(View child) {
        // A child counts only when SelfRenderGroup.getViewIndex returns non-null for it.
        if (SelfRenderGroup.getViewIndex(child) != null) {
            count++;
        }
        // The cache is cleared on every add, even for a child without an index.
        cachedIndexes = null;
    }


    public void onViewRemoved(View child) {
        if (SelfRenderGroup.getViewIndex(child) != null) {
            count--;
        }
        cachedIndexes = null;
    }


    /**
     * Returns true while more indexed views have been added than removed.
     */
    public boolean hasViews() {
        return count > 0;
    }
}
